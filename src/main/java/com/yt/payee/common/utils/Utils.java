/*
 * Two small Context lookups: the current screen orientation, and a string from the application's
 * manifest meta-data.
 */
package com.yt.payee.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 屏幕方向和清单 meta-data 的工具。
 */
public class Utils {

	/**
	 * 当前是否横屏
	 */
	public static boolean isScreenChange(Context context) {
		// Only landscape returns true; portrait and undefined orientation both give false.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 读取清单里 application 的 meta-data；没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				// getString gives null when the key is missing or the value is not a string, such
				// as a number written in the manifest.
				value = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
}
