/*
 * Carries no data; the listener decides what opening the main screen involves.
 */
package com.yt.payee.businessInterface;

/**
 * 引导页最后一页的开始按钮被点击时回调。
 */
public interface OnToTabhostListener {

	void onToTabhost();
}
