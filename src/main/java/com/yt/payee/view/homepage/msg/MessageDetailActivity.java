/*
 * Shows the stored conversation for one push message and lets the user send a reply. onCreate
 * reads the PushMessage and the flag extras. It keeps the message's open value and the flag as the
 * keys for every query and save, binds the send button, attaches the adapter, then loads stored
 * MessageLog rows into messageLogs. A send calls PayeeBusines.msgToUser with this activity as the
 * callback, and onSuccess saves the typed text locally only when the response reports success,
 * then appends it to the list and refreshes the adapter.
 */
package com.yt.payee.view.homepage.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yt.payee.R;
import com.yt.payee.bean.classity.MessageLog;
import com.yt.payee.bean.classity.PushMessage;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.ListUtils;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.ToastView;
import com.yt.payee.view.homepage.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 消息详情
 */
public class MessageDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_msg_text)
	private TextView tv_msg_text;//正文

	@ViewInject(R.id.chatting_history_lv)
	private ListView chatting_history_lv;
	@ViewInject(R.id.text_editor)
	private EditText text_editor;

	/**
	 * List handed to chatAdapter; the code only adds to it in place and then calls
	 * notifyDataSetChanged, never assigning a new list.
	 */
	private List<MessageLog> messageLogs = new ArrayList<MessageLog>();
	private ChatAdapter chatAdapter;
	private int type_flag;
	private String open = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		ViewUtils.inject(this);
		
		PushMessage pushMessage = (PushMessage) this.getIntent().getSerializableExtra("tran_data");
		// Defaults to 1 when the caller sets no "flag" extra; the value becomes n_type for the
		// query and for each saved reply.
		type_flag = this.getIntent().getIntExtra("flag", 1);
		// open ties this conversation to its MessageLog rows: it is the query key in getMessages
		// and is written into each reply.
		open = pushMessage.open;
		
		bindViewOnclick(new int[] { R.id.send_button });
		
		// initView must run before getMessages, which calls notifyDataSetChanged on the adapter
		// created there.
		initView();

		getMessages();
	}

	/***
	 * 获取消息
	 */
	private void getMessages() {
		List<MessageLog> messages = DBDataUtils.getMessageLogs(MessageLog.class, "open", open, "n_type", type_flag);

		if (!ListUtils.isEmpty(messages)) {
			messageLogs.addAll(messages);
			chatAdapter.notifyDataSetChanged();

			// Selecting the last row keeps the newest message in view; with 5 rows loaded it
			// selects index 4.
			chatting_history_lv.setSelection(chatting_history_lv.getCount() - 1);
		}
	}

	/***
	 * 初始化布局控件
	 */
	private void initView() {
		chatAdapter = new ChatAdapter(this, messageLogs);
		chatting_history_lv.setAdapter(chatAdapter);
		// Runs before getMessages adds any rows; the scroll after loading is done in getMessages.
		chatting_history_lv.smoothScrollToPosition(chatting_history_lv.getCount() - 1);
		chatting_history_lv.setSelection(chatting_history_lv.getCount() - 1);
	}

	/***
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_button://发送按钮
			// An empty editor sends nothing; the text is read again in saveMsg when the reply
			// arrives, so the editor is cleared only after success.
			if (!TextUtils.isEmpty(text_editor.getText())) {
				String str_msg = text_editor.getText().toString();
				PayeeBusines.msgToUser(MessageDetailActivity.this, open, str_msg, MessageDetailActivity.this);
			}
			break;
		}
	}

	/***
	 * 发送结果回调: the reply is stored only when the server accepts it; a refusal shows the
	 * server's message.
	 */
	@Override
	public void onSuccess(BaseResponse response, int act) {
		if (response.isSuccess()) {
			saveMsg();
			
		} else {
			ToastView.showToastLong(response.m);
		}
	}

	/***
	 * 保存回复信息到本地
	 */
	private void saveMsg() {
		String str_msg = text_editor.getText().toString();
		text_editor.setText("");

		//保存消息
		MessageLog messageLog = new MessageLog();
		// Stores the reply with fixed type 1 plus this conversation's open and n_type keys, so
		// getMessages finds it the next time the screen opens.
		messageLog.type = 1;
		messageLog.content = str_msg;
		messageLog.date = DateUtils.getNowDate();
		messageLog.n_type = type_flag;
		messageLog.open = open;
		// times is computed from the same string stored in date, not read from the clock a second
		// time.
		messageLog.times = DateUtils.getTimeMillis(messageLog.date, null);

		// Saved to the database and also appended to the in-memory list, so the reply shows
		// without a reload.
		DBDataUtils.save(messageLog);
		messageLogs.add(messageLog);
		chatAdapter.notifyDataSetChanged();
	}
}
