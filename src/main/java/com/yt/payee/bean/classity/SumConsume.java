/*
 * Serializable holder of two public strings and one public int.
 */
package com.yt.payee.bean.classity;

import java.io.Serializable;

public class SumConsume implements Serializable {

	private static final long serialVersionUID = 1L;
	public String u;
	public int tt;
	public String aj;
	
}
