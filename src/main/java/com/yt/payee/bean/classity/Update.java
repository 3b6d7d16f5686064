/*
 * Holds update details: two public int fields and three public strings.
 */
package com.yt.payee.bean.classity;

public class Update {

	public int v;
	public String vn;
	public String u;
	public int qz;// 是否强制更新
	public String c;// 更新日志
}
