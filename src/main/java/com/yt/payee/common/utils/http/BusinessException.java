/*
 * Checked wrapper that keeps the low-level failure as its cause while carrying a readable message
 * to the caller.
 */
package com.yt.payee.common.utils.http;

/**
 * 请求失败（网络或解析错误），由 RequestTask 交给 BusinessCallback.onError。
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}
}
