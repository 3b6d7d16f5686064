/*
 * Serializable holder of sixteen public strings in four groups: t, h, s and r, then the same four
 * names suffixed 1, 2 and 3. It has no behaviour.
 */
package com.yt.payee.bean.classity;

import java.io.Serializable;

public class SumNumInfos implements Serializable{
		
	private static final long serialVersionUID = 1L;
	
	public String t;
	public String h;
	public String s;
	public String r;
	
	public String t1;
	public String h1;
	public String s1;
	public String r1;
	
	public String t2;
	public String h2;
	public String s2;
	public String r2;
	
	public String t3;
	public String h3;
	public String s3;
	public String r3;
	
	
}
