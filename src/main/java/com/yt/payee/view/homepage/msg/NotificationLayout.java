/*
 * Lists stored PushMessage rows of type 1 for one n_type and serves as the notification page of
 * MsgFragment. The rows are loaded once at construction and shared by the adapter, item clicks and
 * the edit actions. A click opens NotificationDetailActivity with the chosen message. setTypeFlag
 * toggles checkbox display, selectAll sets current_flag to 1 on every row, and del removes marked
 * rows from both the list and the database.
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
import com.yt.payee.bean.classity.PushMessage;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.view.homepage.adapter.NotificationListAdapter;

import java.util.List;

/****
 * 通知消息
 */
@SuppressLint("ViewConstructor")
public class NotificationLayout extends LinearLayout {
	@ViewInject(R.id.list_view)
	private ListView list_view;
	@ViewInject(R.id.lear_no_msg)
	private View lear_no_msg;

	private List<PushMessage> pushMessages;
	private NotificationListAdapter notificationAdapter;
	Intent intent;
	private int n_type;
	private Context context;
	
	public NotificationLayout(Context context, int n_type) {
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
		ViewUtils.inject(this);

		initListView();
	}
	
	/***
	 * 初始化消息列表
	 */
	private void initListView() {
		notificationAdapter = new NotificationListAdapter(context);
		list_view.setAdapter(notificationAdapter);
		list_view.setEmptyView(lear_no_msg);// 没有消息时显示 lear_no_msg
		
		// Type 1 pairs with the type 2 query in MessageLayout; both pages query with the same
		// n_type.
		pushMessages = DBDataUtils.getInfos(PushMessage.class,"n_type",n_type,"type",1);
		notificationAdapter.setListDate(pushMessages);
	}

	/***
	 * 消息列别点击跳转事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	 @OnItemClick(R.id.list_view)
	 public void onNotificationItemClick(AdapterView<?> parent, View view,int position, long id) {
		 // Unlike the message page, no flag extra is passed; the detail screen reads only
		 // tran_data.
		 intent = new Intent(context,NotificationDetailActivity.class);
		 intent.putExtra("tran_data", pushMessages.get(position));
		 context.startActivity(intent);
	 }

	 /***
	 * 显示复选框
	 * @param flag 0 不显示 1：显示
	 */
	public void setTypeFlag(int flag) {
		notificationAdapter.type_show = flag;
		notificationAdapter.notifyDataSetChanged();
	 }
	 
	 /***
	 * 全选 
	 */
	public void selectAll() {
		// A null list throws inside the try and the exception is swallowed, leaving nothing
		// marked; the adapter is still refreshed afterwards.
		try {
			int size = pushMessages.size();

			for (int i = 0; i < size; i++) {
				pushMessages.get(i).current_flag = 1;
			}
		} catch (Exception e) {
		}

		notificationAdapter.notifyDataSetChanged();
	 }

	 /***
	 * 删除 选中数据
	 */
	public void del() {
		try {
			int size = pushMessages.size();

			// 倒序遍历，删除元素后下标不错位
			for (int i = size - 1; i >= 0; i--) {
				if (pushMessages.get(i).current_flag == 1) {
					// Only the PushMessage row is deleted here; no MessageLog rows are looked up
					// as in MessageLayout.del.
					DBDataUtils.deleteInfo(pushMessages.remove(i));
				}
			}
		} catch (Exception e) {
		}

		// Runs even if an exception stopped the loop, so the adapter shows whatever removals had
		// completed.
		notificationAdapter.setListDate(pushMessages);
	}
}
