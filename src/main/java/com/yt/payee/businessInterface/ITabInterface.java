/*
 * Read-only contract: implementers only supply values, and nothing here builds or switches tabs.
 */
package com.yt.payee.businessInterface;

import android.graphics.drawable.Drawable;

/**
 * 主界面一个标签页：名称、图标、标识和显示的 Fragment 类（RegisterManager 注册，FrameActivity 使用）。
 */
public interface ITabInterface {

	String getTabName();

	Drawable getTabIco();

	String getId();

	Class<?> getFrameClass();
}
