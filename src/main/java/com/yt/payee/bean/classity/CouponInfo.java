package com.yt.payee.bean.classity;

import java.io.Serializable;

/**
 * Serializable coupon record with an amount, title, id string and condition text, plus an isUsed
 * flag that starts false.
 */
public class CouponInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public float gold;
	public String goldquan_title;
	public String goldquan_sid;
	public String condition_value;
	
	public boolean isUsed=false;//是否是选中的
	
}
