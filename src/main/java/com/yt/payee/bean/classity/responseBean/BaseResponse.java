/*
 * Common response fields: isSuccess is true only when f equals 1, and any other value counts as
 * failure.
 */
package com.yt.payee.bean.classity.responseBean;

public class BaseResponse {

	public int f;
	public String m;
	public String d;

	public boolean isSuccess() {
		return f == 1;
	}
}
