/*
 * Serializable name/value string pair, kept as a list inside CouponsDate.
 */
package com.yt.payee.bean.classity;

import java.io.Serializable;

public class TqInfo implements Serializable{
		
	private static final long serialVersionUID = 1L;
	
	public String name;
	public String value;
}
