/*
 * Serializable container with public fields: a list of CouponInfo coupons, a list of TqInfo
 * name/value pairs and several short-named string fields.
 */
package com.yt.payee.bean.classity;

import java.io.Serializable;
import java.util.List;

public class CouponsDate implements Serializable{

	private static final long serialVersionUID = 1L;
	public String g;
	public List<CouponInfo> gq;
	public String gs;
	public String se;
	public List<TqInfo> tq;
	public String ts;
	public String ug;
	public String un;
	public String us;
	
	
}
