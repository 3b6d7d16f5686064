/*
 * BaseResponse subclass that adds a single AboutUsInfo payload in a private data field with
 * accessor methods.
 */
package com.yt.payee.bean.classity.responseBean;

import com.yt.payee.bean.classity.AboutUsInfo;

public class AboutUsResponse extends BaseResponse {
	private AboutUsInfo data;

	public AboutUsInfo getData() {
		return data;
	}

	public void setData(AboutUsInfo data) {
		this.data = data;
	}

}
