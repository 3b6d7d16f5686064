/*
 * Serializable log entry whose public fields are mapped by xUtils @Column annotations to columns
 * of the same names, so renaming a field does not change its column. The private id field carries
 * no @Column annotation, and times is a long while date is kept as a string.
 */
package com.yt.payee.bean.classity;

import com.lidroid.xutils.db.annotation.Column;

import java.io.Serializable;

public class MessageLog implements Serializable {
	private static final long serialVersionUID = 1L;

	public MessageLog() {
	}
	
	private int id;
	@Column(column = "open")
	public String open;
	@Column(column = "content")
	public String content;// 日志的内容
	@Column(column = "date")
	public String date;
	@Column(column = "type")
	public int type;
	
	@Column(column = "n_type")
	public int n_type;
	
	
	@Column(column = "times")
	public long times;
}
