/*
 * Serializable holder of one int and two float fields, all public.
 */
package com.yt.payee.bean.classity;

import java.io.Serializable;

public class SumMonthInfos implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int tt;
	public float tu;
	public float re;

}
