/*
 * BaseResponse subclass carrying an ArrayList of MsgContentInfo entries in a field named dtaa,
 * reached through getDtaa and setDtaa rather than a data accessor.
 */
package com.yt.payee.bean.classity.responseBean;

import com.yt.payee.bean.classity.MsgContentInfo;

import java.util.ArrayList;

public class MsgContentResponse extends BaseResponse {

	private ArrayList<MsgContentInfo> dtaa;

	public ArrayList<MsgContentInfo> getDtaa() {
		return dtaa;
	}

	public void setDtaa(ArrayList<MsgContentInfo> dtaa) {
		this.dtaa = dtaa;
	}

}
