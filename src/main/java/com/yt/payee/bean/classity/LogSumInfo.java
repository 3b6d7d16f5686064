/*
 * Serializable holder of two public ints and three public strings, with no methods beyond field
 * access.
 */
package com.yt.payee.bean.classity;

import java.io.Serializable;

public class LogSumInfo implements Serializable{
		
	private static final long serialVersionUID = 1L;
	
	public int n1;
	public int n2;
	
	public String t1;
	public String t2;
	public String t3;	
	
}
