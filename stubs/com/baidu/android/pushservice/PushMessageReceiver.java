// Stand-in for the push service's receiver base class (the push service is not rebuilt). It turns
// the stand-in's broadcasts into onBind / onMessage calls.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's push receiver. Intents:
 * <ul>
 * <li>{@link #ACTION_RECEIVE} with {@link #EXTRA_METHOD} "method_bind": onBind with the extras
 * error_code (int), app_id, user_id, channel_id, request_id (sent by PushManager.startWork);</li>
 * <li>{@link #ACTION_MESSAGE}: onMessage with the extras message_string and
 * custom_content_string (a pushed message; custom_content_string may be absent).</li>
 * </ul>
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static final String EXTRA_METHOD = "method";
	public static final String METHOD_BIND = "method_bind";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_MESSAGE_STRING = "message_string";
	public static final String EXTRA_CUSTOM_CONTENT_STRING = "custom_content_string";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only these two intents reach a callback, and any other is dropped; the SDK's receiver
		// also reports unbind, tag and notification-click results.
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE_STRING),
					intent.getStringExtra(EXTRA_CUSTOM_CONTENT_STRING));
		} else if (ACTION_RECEIVE.equals(action) && METHOD_BIND.equals(intent.getStringExtra(EXTRA_METHOD))) {
			onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_APP_ID),
					intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID),
					intent.getStringExtra(EXTRA_REQUEST_ID));
		}
	}

	/** Bind result; errorCode 0 is success. */
	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	/** A pushed (pass-through) message. */
	public abstract void onMessage(Context context, String message, String customContentString);
}
