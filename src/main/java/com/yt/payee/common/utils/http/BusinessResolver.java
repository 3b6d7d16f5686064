/*
 * Container class whose only content is the generic success-and-error callback pair used by
 * RequestTask.
 */
package com.yt.payee.common.utils.http;

/**
 * 业务请求结果的回调定义。
 */
public class BusinessResolver {

	/**
	 * act 为请求的 BusinessRequest.RESULT_ACT，用来区分是哪个请求的结果
	 */
	public interface BusinessCallback<T> {

		void onSuccess(T t, int act);

		void onError(BusinessException e, int act);
	}
}
