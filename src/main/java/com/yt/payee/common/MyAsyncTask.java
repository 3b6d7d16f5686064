/*
 * Adapts AsyncTask to IMyTaskCallBack and passes the constructor's flag to both hooks, so one
 * callback can serve several tasks.
 */
package com.yt.payee.common;

import android.os.AsyncTask;

import com.yt.payee.businessInterface.IMyTaskCallBack;

/**
 * 后台任务：在后台线程调用 doWork(参数, flag)，结果在主线程交给 afterWorkCallback(结果, flag)。
 */
public class MyAsyncTask extends AsyncTask<Object, Void, Object> {

	private IMyTaskCallBack callBack;
	private int flag;

	public MyAsyncTask(IMyTaskCallBack callBack, int flag) {
		this.callBack = callBack;
		this.flag = flag;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Only the first execute argument reaches doWork; with none, doWork gets null.
		Object param = (params != null && params.length > 0) ? params[0] : null;
		return callBack.doWork(param, flag);
	}

	@Override
	protected void onPostExecute(Object result) {
		callBack.afterWorkCallback(result, flag);
	}
}
