/*
 * Displays one notification's title, date and content, taken from the PushMessage passed as the
 * "tran_data" extra. The extra is read in initView after injection, so the TextViews exist when
 * they are filled.
 */
package com.yt.payee.view.homepage.msg;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yt.payee.R;
import com.yt.payee.bean.classity.PushMessage;
import com.yt.payee.view.custom.BaseActivity;

/*** 
 * 消息详情
 */
public class NotificationDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_msg_text)
	private TextView tv_msg_text;

	private PushMessage pushMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notific_detail_activity);
		ViewUtils.inject(this);
		
		initView();
	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		// Same extra key that NotificationLayout sets when a row is clicked.
		pushMessage = (PushMessage) this.getIntent().getSerializableExtra("tran_data");
		
		tv_title.setText(pushMessage.title);
		tv_date.setText(pushMessage.date);
		tv_msg_text.setText(pushMessage.content);
	}
}
