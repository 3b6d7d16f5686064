/*
 * Pairs a file string with an int type code, meant to match one of the eight TYPE_ constants
 * numbered 0 to 7.
 */
package com.yt.payee.bean;

public class DirectoryTypeBean {

	/** 文件类型 */
	public static final int TYPE_TXT = 0, TYPE_DOC = 1, TYPE_DOCX = 2, TYPE_PPT = 3, TYPE_PPTX = 4, TYPE_XLS = 5,TYPE_XLSX = 6,TYPE_PDF=7;

	/**
	 * Defaults to 0, which equals TYPE_TXT, until setType is called.
	 */
	private int type = 0;
	private String str_file;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStr_file() {
		return str_file;
	}

	public void setStr_file(String str_file) {
		this.str_file = str_file;
	}
}
