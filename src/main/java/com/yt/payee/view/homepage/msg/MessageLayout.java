/*
 * Lists stored PushMessage rows of type 2 for one n_type and supports edit actions on them. The
 * constructor inflates the view, injects fields and loads the rows once into pushMessages, which
 * the adapter, item clicks, selectAll and del all use. A click opens MessageDetailActivity with
 * the chosen message and this n_type. setTypeFlag toggles the adapter's checkbox display,
 * selectAll marks every row, and del removes marked rows from the list and the database along with
 * their MessageLog conversation rows.
 */
package com.yt.payee.view.homepage.msg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.yt.payee.R;
import com.yt.payee.bean.classity.MessageLog;
import com.yt.payee.bean.classity.PushMessage;
import com.yt.payee.common.utils.ListUtils;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.view.homepage.adapter.MsgListAdapter;

import java.util.List;

/****
 * 消息
 */
@SuppressLint("ViewConstructor")
public class MessageLayout extends LinearLayout {
	@ViewInject(R.id.list_view)
	private ListView list_view;
	@ViewInject(R.id.lear_no_msg)
	private View lear_no_msg;

	private List<PushMessage> pushMessages;
	private MsgListAdapter msgListAdapter;
	/**
	 * Kept as a field but rebuilt on every item click.
	 */
	Intent intent;
	private int n_type;
	private Context context;
	
	public MessageLayout(Context context, int n_type) {
		super(context);
		this.context = context;
		this.n_type = n_type;
		init();
	}

	/**
	 * [初始化界面]
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.msg_notification_view, this, true);
		// Injection must follow inflation so the list_view and lear_no_msg ids are found inside
		// this view.
		ViewUtils.inject(this);

		initListView();
	}
	
	/***
	 * 初始化消息列表
	 */
	private void initListView() {
		msgListAdapter = new MsgListAdapter(context);
		list_view.setAdapter(msgListAdapter);
		list_view.setEmptyView(lear_no_msg);// 没有消息时显示 lear_no_msg
		
		// The only query in this class; the list is not reloaded elsewhere here.
		pushMessages = DBDataUtils.getInfos(PushMessage.class,"n_type",n_type,"type",2);
		msgListAdapter.setListDate(pushMessages);
	}

	/***
	 * 消息列别点击跳转事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	 @OnItemClick(R.id.list_view)
	 public void onMessageItemClick(AdapterView<?> parent, View view,int position, long id) {
		 intent = new Intent(context,MessageDetailActivity.class);
		 // position is used directly as an index into pushMessages, the list given to the adapter.
		 intent.putExtra("tran_data", pushMessages.get(position));
		 intent.putExtra("flag", n_type);
		 context.startActivity(intent);
	 }

	 /***
	 * 显示复选框
	 * @param flag 0 不显示 1：显示
	 */
	public void setTypeFlag(int flag) {
		 msgListAdapter.type_show = flag;
		 msgListAdapter.notifyDataSetChanged();
	 }
	 
	 /***
	 * 全选 
	 */
	 public void selectAll() {
		int size = 0;
		try {
			// If pushMessages is null the exception is swallowed and size stays 0, so nothing is
			// marked but the adapter is still refreshed.
			size = pushMessages.size();
		} catch (Exception e) {
		}

		for (int i = 0; i < size; i++) {
			// current_flag 1 marks a row as selected; del removes every row carrying it.
			pushMessages.get(i).current_flag = 1;
		}

		msgListAdapter.notifyDataSetChanged();
	 }

	 /***
	 * 删除 选中数据
	 */
	 public void del() {
		int size = 0;
		try {
			size = pushMessages.size();
		} catch (Exception e) {
		}

		// 倒序遍历，删除元素后下标不错位
		for (int i = size - 1; i >= 0; i--) {
			if (pushMessages.get(i).current_flag == 1) {
				PushMessage pushMessage = pushMessages.remove(i);
				// Conversation rows are deleted first, found by this message's open and n_type.
				delMessageLog(pushMessage);
				DBDataUtils.deleteInfo(pushMessage);
			}
		}

		// Passes the shortened list back so the adapter drops the deleted rows.
		msgListAdapter.setListDate(pushMessages);
	 }

	 /***  
	 * 删除消息列表
	 * @param pushMessage
	 */
	 private void delMessageLog(PushMessage pushMessage) {
		 List<MessageLog> messages = DBDataUtils.getMessageLogs(MessageLog.class, "open", pushMessage.open,
					"n_type", pushMessage.n_type);

		 if (!ListUtils.isEmpty(messages)) {
			 for (int i = 0; i < messages.size(); i++) {
				 DBDataUtils.deleteInfo(messages.get(i));
			 }
		 }
		
	 }
}
