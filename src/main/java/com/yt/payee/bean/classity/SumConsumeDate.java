/*
 * Groups a list of SumConsume entries with two extra string fields.
 */
package com.yt.payee.bean.classity;

import java.util.List;

public class SumConsumeDate {

	public List<SumConsume> r;
	public String r1;
	public String r2;
	
}
