/*
 * Handles push-service callbacks. A successful bind stores the channel id and sends it to the
 * server. Each message is written to the local database and raises an unread counter in
 * ShareManager. Neither callback keeps state of its own; everything goes through ShareManager,
 * PayeeBusines and DBDataUtils.
 */
package com.yt.payee.view.homepage.msg;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.yt.payee.bean.classity.MessageLog;
import com.yt.payee.bean.classity.PushMessage;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.common.utils.http.BusinessResolver;
import com.yt.payee.db.DBDataUtils;

/**
 * 推送接收：绑定成功后保存并上传 channel id；收到消息后存入本地并增加该类型的未读数。
 */
public class PushMsgReceiver extends PushMessageReceiver {

	/**
	 * On success the channel id is stored under "channel_id" and uploaded (action "channel").
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		// A non-zero errorCode means the bind failed, and nothing is stored or uploaded.
		if (errorCode == 0) {
			ShareManager.setValue(context, "channel_id", channelId);
			// Both outcomes of the upload are ignored, so a failed upload leaves the id stored
			// only locally.
			PayeeBusines.putBaiduChenal(context, channelId, new BusinessResolver.BusinessCallback<BaseResponse>() {
				@Override
				public void onSuccess(BaseResponse t, int act) {
				}

				@Override
				public void onError(BusinessException e, int act) {
				}
			});
		}
	}

	/**
	 * message is JSON {title, description, open, content, type (1 通知, 2 消息), n_type (首页类型)}. It is
	 * saved as a PushMessage; a type 2 message is also saved as the other side's first chat log
	 * (MessageLog type 2, own replies are type 1). The unread count under key n_type (as text, read
	 * by GrideTypeAdapter, cleared by MsgFragment) goes up by one.
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		PushMessage pushMessage = JSON.parseObject(message, PushMessage.class);
		// The receive time replaces whatever date the payload had. times is derived from that date
		// string by DateUtils.getTimeMillis, so the two fields agree.
		pushMessage.date = DateUtils.getNowDate();
		pushMessage.times = DateUtils.getTimeMillis(pushMessage.date, null);
		DBDataUtils.save(pushMessage);

		if (pushMessage.type == 2) {
			MessageLog messageLog = new MessageLog();
			messageLog.type = 2;
			messageLog.content = pushMessage.content;
			messageLog.open = pushMessage.open;
			messageLog.n_type = pushMessage.n_type;
			messageLog.date = pushMessage.date;
			messageLog.times = pushMessage.times;
			DBDataUtils.save(messageLog);
		}

		String key = pushMessage.n_type + "";
		// Read, add one, write back: a key holding 2 becomes 3.
		ShareManager.setInt(context, key, ShareManager.getInt(context, key) + 1);
	}
}
