/*
 * Holds three public string fields, k, n and t, with no behaviour.
 */
package com.yt.payee.bean.classity;

public class KeyInfo {
	
	public String k;
	public String n;
	public String t;
}
