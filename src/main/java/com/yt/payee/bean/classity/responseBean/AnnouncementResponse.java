/*
 * BaseResponse subclass carrying an ArrayList of KeyInfo entries as its payload. getData returns
 * the stored list itself, which stays null until setData is called.
 */
package com.yt.payee.bean.classity.responseBean;

import com.yt.payee.bean.classity.KeyInfo;

import java.util.ArrayList;

public class AnnouncementResponse extends BaseResponse {

	private ArrayList<KeyInfo> data;

	public ArrayList<KeyInfo> getData() {
		return data;
	}

	public void setData(ArrayList<KeyInfo> data) {
		this.data = data;
	}

}
