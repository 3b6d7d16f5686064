/*
 * Display entry with a name, image URL or resource id, and a type defaulting to 1.
 */
package com.yt.payee.bean.classity;

public class TypeBean{
	public String typeName;
	public int type=1;
	public String imageUrl;
	public int imageId;
	
	public int countMsg;//对应的信息条数
	
}
