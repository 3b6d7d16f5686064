package com.yt.payee.bean;

/**
 * Public-field holder for an operate code, an advert image URL and an action string.
 */
public class ResAdsParItem {
	public int operate;
	public String advImgUrl;
	public String action;
}
