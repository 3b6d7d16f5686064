/*
 * Mutable description of one call, filled in by the caller field by field and then passed to
 * RequestTask, which reads url, paramsJSON and cls and returns RESULT_ACT unchanged.
 */
package com.yt.payee.common.utils.http;

import com.yt.payee.R;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.common.constants.Constant;

/**
 * 一次业务请求：发送的 JSON、地址、回复解析的类、结果码和等待框文字。
 */
public class BusinessRequest {

	/**
	 * 请求类型：1 下载密钥，3 其他业务请求
	 */
	public int type;
	/**
	 * 调用方都传 0
	 */
	public int subType;

	/**
	 * 等待框文字的资源 id
	 */
	public int proDialogMsgId = R.string.msg_loading;
	/**
	 * 结果码，原样交回 onSuccess / onError
	 */
	public int RESULT_ACT = 0;
	/**
	 * 回复解析成的类
	 */
	public Class<? extends BaseResponse> cls = BaseResponse.class;
	/**
	 * 发送的 JSON 文本
	 */
	public String paramsJSON;
	/**
	 * 请求地址，创建时取 Constant.DOMAIN
	 */
	public String url = Constant.DOMAIN;

	/**
	 * Only type and subType are set here; the rest keep their defaults until the caller assigns
	 * them, and url holds whatever Constant.DOMAIN was at creation.
	 */
	public BusinessRequest(int type, int subType) {
		this.type = type;
		this.subType = subType;
	}
}
