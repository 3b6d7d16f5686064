/*
 * Runs one BusinessRequest on a background thread and reports back on the main thread. If a
 * waiting dialog is wanted, showDialog must be called before execute. doInBackground keeps the
 * request and any exception in fields, and onPostExecute closes the dialog and picks onError or
 * onSuccess from them. Each instance serves one request, as AsyncTask allows only one execute.
 */
package com.yt.payee.common.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.yt.payee.bean.classity.responseBean.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 执行一次业务请求：把 paramsJSON 以 UTF-8 JSON POST 到 request.url，
 * 回复用 fastjson 解析成 request.cls，结果在主线程交给回调。
 */
public class RequestTask extends AsyncTask<BusinessRequest, Void, BaseResponse> {

	private static final int TIMEOUT = 15 * 1000;

	private BusinessResolver.BusinessCallback<BaseResponse> callback;
	private Context context;
	private ProgressDialog dialog;
	private BusinessRequest request;
	/**
	 * Set on the background thread and read in onPostExecute; non-null means the call failed.
	 */
	private Exception error;

	public RequestTask(BusinessResolver.BusinessCallback<BaseResponse> callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	/**
	 * 显示等待框（文字为 proDialogMsgId），只在 context 是未结束的 Activity 时显示
	 */
	public void showDialog(BusinessRequest request) {
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog = ProgressDialog.show(context, null, context.getString(request.proDialogMsgId));
		}
	}

	@Override
	protected BaseResponse doInBackground(BusinessRequest... params) {
		// Stored so onPostExecute can return its RESULT_ACT.
		request = params[0];
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			byte[] body = request.paramsJSON.getBytes("UTF-8");
			// The body length is known, so it is sent with a fixed Content-Length instead of
			// chunked encoding.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// An HTTP error status makes getInputStream throw, which ends in onError like a
			// network failure.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			// A parse failure is also caught below and reported through onError.
			return JSON.parseObject(bytes.toString("UTF-8"), request.cls);
		} catch (Exception e) {
			error = e;
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(BaseResponse result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// error decides the branch, so a null result without an exception still goes to onSuccess.
		if (error != null) {
			callback.onError(new BusinessException("请求失败：" + error.getMessage(), error), request.RESULT_ACT);
		} else {
			callback.onSuccess(result, request.RESULT_ACT);
		}
	}
}
