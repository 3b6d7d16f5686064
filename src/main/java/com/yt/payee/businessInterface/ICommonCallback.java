/*
 * Single callback that hands a dialog's result and an int flag back to the caller.
 */
package com.yt.payee.businessInterface;

import android.content.Context;

/**
 * 公用回调：对话框等把结果交回调用方。
 * DialogUtil 的标记：1001 输入框确认（object 为输入文字），1003 确认，1004 取消（object 为对话框类型）。
 */
public interface ICommonCallback {

	boolean callBack(Context context, Object object, int flag);
}
