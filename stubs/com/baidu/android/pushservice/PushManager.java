// Stand-in for the push service's PushManager (the push service is not rebuilt). startWork binds
// at once: it makes up a channel id and a user id and broadcasts the bind result to the app's own
// receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Push service entry point: only startWork.
 */
public class PushManager {

	private PushManager() {
	}

	/**
	 * Binds at once. The result goes out as a {@link PushMessageReceiver#ACTION_RECEIVE} broadcast
	 * limited to this app's package, carrying method "method_bind", error code 0, the api key as app
	 * id, and generated user, channel and request ids.
	 */
	public static void startWork(Context context, int loginValue, String apiKey) {
		// Here loginValue is ignored and the bind succeeds at once with random ids; in the SDK,
		// the ids come later from its push service.
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
		intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, UUID.randomUUID().toString().replace("-", ""));
		intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, UUID.randomUUID().toString().replace("-", ""));
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}
}
