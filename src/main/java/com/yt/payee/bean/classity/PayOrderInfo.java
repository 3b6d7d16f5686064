/*
 * Serializable payment order record whose public fields map through xUtils @Column annotations to
 * same-named columns; j starts as the string "0" and payFlag as 0.
 */
package com.yt.payee.bean.classity;

import com.lidroid.xutils.db.annotation.Column;

import java.io.Serializable;

public class PayOrderInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private int id;
	
	@Column(column = "u")
	public String u;
	
	@Column(column = "i")
	public String i;
	
	@Column(column = "ot")
	public String ot;
	
	@Column(column = "tt")
	public String tt;
	
	@Column(column = "pt")
	public String pt;//条码  声波 二维码
	
	@Column(column = "j")
	public String j="0";
	
	@Column(column = "o")
	public String o;
	
	@Column(column = "t")
	public String t;
	
	@Column(column = "times")
	public long times;
	
	@Column(column = "payFlag")
	public int payFlag=0;
	
	@Column(column = "operate_code")
	public String operate_code;//操作码
	
	/**
	 * Builds a label from two codes: tt picks the channel prefix and pt the payment method. Each
	 * is compared to "1" and "2", and anything else, including null, falls to the last branch, so
	 * tt="2" with pt=null gives 微信二维码支付.
	 */
	public String getNameByType(){
		StringBuilder strBuil=new StringBuilder();
		if("1".equals(tt)){
			strBuil.append("支付宝");
		}else if("2".equals(tt)){
			strBuil.append("微信");
		}else{
			strBuil.append("百度");
		}
		if("1".equals(pt)){
			strBuil.append("条码支付");
		}else if("2".equals(pt)){
			strBuil.append("声波支付");
		}else{
			strBuil.append("二维码支付");
		}
		return strBuil.toString();
	}
}
