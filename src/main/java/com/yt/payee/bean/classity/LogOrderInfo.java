/*
 * Serializable holder of three public string fields with no behaviour.
 */
package com.yt.payee.bean.classity;

import java.io.Serializable;

public class LogOrderInfo implements Serializable{
		
	private static final long serialVersionUID = 1L;
	
	public String t;
	public String tu;	
	public String re;
}
