/*
 * Keeps the logged-in user in memory for the whole process: one eagerly created instance whose
 * userInfo is written on login and read by callers such as CaptureActivity.saveOrder for the
 * operator id.
 */
package com.yt.payee.bean;

import com.yt.payee.bean.classity.UserInfo;

/**
 * 内存中的当前登录用户信息（登录成功后设置）。
 */
public class LocalUserData {

	private static LocalUserData instance = new LocalUserData();

	private UserInfo userInfo;

	private LocalUserData() {
	}

	public static LocalUserData getInstance() {
		return instance;
	}

	/**
	 * 未登录时为 null
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
