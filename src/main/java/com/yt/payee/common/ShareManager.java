/*
 * Gives thin static access to one private SharedPreferences file, payee_share, with typed getters
 * and setters and a first-open flag for the guide screen. Each call looks the file up again from
 * the given context, so no instance state is kept here.
 */
package com.yt.payee.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences 存取工具，全部数据存在同一个文件里。
 * 写入用 commit()，因为有的调用方写完立刻结束进程。
 */
public class ShareManager {

	private static final String SHARE_NAME = "payee_share";

	/**
	 * 首次打开的标记，引导页运行后置为 false
	 */
	private static final String KEY_FIRST_OPEN = "key_first_open";

	private static SharedPreferences getShare(Context context) {
		return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存时返回 ""
	 */
	public static String getValue(Context context, String key) {
		// Missing keys read as "", so callers test with isEmpty rather than against null.
		return getShare(context).getString(key, "");
	}

	public static String getValueWithDefValue(Context context, String key, String defValue) {
		return getShare(context).getString(key, defValue);
	}

	public static void setValue(Context context, String key, String value) {
		// commit writes synchronously on the calling thread and returns only after the file is
		// written.
		getShare(context).edit().putString(key, value).commit();
	}

	/**
	 * 没有保存时返回 0
	 */
	public static int getInt(Context context, String key) {
		return getShare(context).getInt(key, 0);
	}

	public static void setInt(Context context, String key, int value) {
		getShare(context).edit().putInt(key, value).commit();
	}

	public static boolean getBooleanValue(Context context, String key, boolean defValue) {
		return getShare(context).getBoolean(key, defValue);
	}

	public static void setBooleanValue(Context context, String key, boolean value) {
		getShare(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 没有保存时返回 null；否则返回一份副本，调用方可以修改后再存回
	 */
	public static Set<String> getSetValue(Context context, String key) {
		Set<String> set = getShare(context).getStringSet(key, null);
		// The copy matters because SharedPreferences does not allow changing the set returned by
		// getStringSet.
		return set == null ? null : new HashSet<String>(set);
	}

	public static void setSetValues(Context context, String key, Set<String> values) {
		getShare(context).edit().putStringSet(key, values).commit();
	}

	/**
	 * 是否第一次打开应用（引导页还没有运行过）
	 */
	public static boolean isFirstOpenApp(Context context) {
		// Defaults to true, so a fresh install or cleared data counts as a first open until
		// setGuideActivityHadRun writes false.
		return getShare(context).getBoolean(KEY_FIRST_OPEN, true);
	}

	/**
	 * 引导页已运行，以后启动直接进入登录
	 */
	public static void setGuideActivityHadRun(Context context) {
		getShare(context).edit().putBoolean(KEY_FIRST_OPEN, false).commit();
	}
}
