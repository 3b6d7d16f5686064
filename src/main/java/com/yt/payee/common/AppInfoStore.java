/*
 * Wraps ShareManager with fixed keys, so login details and the downloaded merchant key live in the
 * app's one preferences file. Every method uses the application context instead of a caller's, so
 * it can be called from anywhere once ApplicationApp.context is set.
 */
package com.yt.payee.common;

import com.yt.payee.bean.classity.KeyInfo;
import com.yt.payee.view.ApplicationApp;

/**
 * 登录信息和商户密钥的本地保存，存在 ShareManager 里，使用 ApplicationApp.context。
 */
public class AppInfoStore {

	/** 登录用户名（操作员） */
	private static final String KEY_LOGIN_NAME = "login_name";
	/** 登录密码，不记住密码时为空 */
	private static final String KEY_PASS = "pass";

	public static String getLoginUserName() {
		// Returns "" rather than null when nobody has logged in, as ShareManager.getValue does for
		// missing keys.
		return ShareManager.getValue(ApplicationApp.context, KEY_LOGIN_NAME);
	}

	public static String getPasswordFormLocal() {
		return ShareManager.getValue(ApplicationApp.context, KEY_PASS);
	}

	/**
	 * 保存登录密码和用户名
	 */
	public static void saveLoginPw(String pw, String name) {
		ShareManager.setValue(ApplicationApp.context, KEY_PASS, pw);
		ShareManager.setValue(ApplicationApp.context, KEY_LOGIN_NAME, name);
	}

	/**
	 * 保存下载的密钥：商户号、密钥、商户名称、终端号
	 */
	public static void saveKeyMsg(String merchantNo, KeyInfo keyInfo) {
		// The merchant number comes from the caller, and the other three values come from
		// keyInfo's k, n and t fields.
		ShareManager.setValue(ApplicationApp.context, "user_code", merchantNo);
		ShareManager.setValue(ApplicationApp.context, "rsa_key", keyInfo.k);
		ShareManager.setValue(ApplicationApp.context, "user_name", keyInfo.n);
		ShareManager.setValue(ApplicationApp.context, "ide_code", keyInfo.t);
	}

	/**
	 * 清除登录用户名和密码（密钥保留）
	 */
	public static void clearLoginMsg() {
		// Written as "" rather than removed, which readers cannot tell apart from never saved.
		ShareManager.setValue(ApplicationApp.context, KEY_LOGIN_NAME, "");
		ShareManager.setValue(ApplicationApp.context, KEY_PASS, "");
	}
}
