/*
 * Pair of hooks driven by MyAsyncTask, with the flag telling several tasks apart.
 */
package com.yt.payee.businessInterface;

/**
 * MyAsyncTask 的回调：doWork 在后台线程执行，afterWorkCallback 在主线程收到 doWork 的结果。
 */
public interface IMyTaskCallBack {

	Object doWork(Object params, int flag);

	void afterWorkCallback(Object result, int flag);
}
