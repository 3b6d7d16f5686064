/*
 * Holds an ArrayList of LogOrderInfo entries together with two string fields.
 */
package com.yt.payee.bean.classity.responseBean;

import com.yt.payee.bean.classity.LogOrderInfo;

import java.util.ArrayList;

public class LogSumOrderData{
	
	
	public String r1;
	public String t1;
	public ArrayList<LogOrderInfo> r;
	
	
}
