/*
 * Serializable push-message record. xUtils @Column annotations map its title, description, open,
 * content, date, type, n_type and times fields to same-named columns, and the private id field has
 * no annotation.
 */
package com.yt.payee.bean.classity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	@Column(column = "title")
	public String title;
	@Column(column = "description")
	public String description;
	@Column(column = "open")
	public String open;
	@Column(column = "content")
	public String content;
	@Column(column = "date")
	public String date;
	@Column(column = "type")
	public int type;

	@Column(column = "n_type")
	public int n_type;
	
	@Column(column = "times")
	public long times;
	
	/**
	 * 数据库不用存的参数
	 */
	@Transient
	public int current_flag;
}
