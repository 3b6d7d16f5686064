package com.yt.payee.common.constants;

/**
 * 服务器地址。不是 final：测试把它们改成所启动的服务替身的端口。
 */
public class Constant {

	/** 默认接口地址（BusinessRequest.url 的初值） */
	public static String DOMAIN = "http://127.0.0.1:8765/payee";

	/** 会员、券等接口地址 */
	public static String DOMAIN1 = "http://127.0.0.1:8765/member";
}
