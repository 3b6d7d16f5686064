package com.yt.payee.bean.classity;

/**
 * Pairs a type name and code with paid and returned amounts kept as strings.
 */
public class TypeOrder{
	public String typeName;
	
	public int type;
	
	public String payeMoney;
	public String returnMoney;
	
}
