package com.yt.payee.bean.classity;

/**
 * Holds a message title and body, plus an int isSelected selection marker.
 */
public class MsgContentInfo {
	
	public String msgContent;
	public String msgTitle;
	
	public int isSelected;
}
