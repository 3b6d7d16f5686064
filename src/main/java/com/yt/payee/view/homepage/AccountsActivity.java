/*
 * Shows a settlement summary for the logged-in merchant. initView fills user and merchant fields
 * and builds a time window from the stored user start time to now; loadData sends that window
 * through PayeeBusines.qianTui, and onSuccess parses the reply into SumNumInfos and fills the
 * totals. loadData reads the two date strings initView sets, so onCreate calls them in that order
 * after view injection.
 */
package com.yt.payee.view.homepage;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yt.payee.R;
import com.yt.payee.bean.LocalUserData;
import com.yt.payee.bean.classity.SumNumInfos;
import com.yt.payee.bean.classity.UserInfo;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.common.AppInfoStore;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.view.custom.BaseActivity;

public class AccountsActivity extends BaseActivity {

	@ViewInject(R.id.tv_deal_total)
	private TextView tv_deal_total;
	@ViewInject(R.id.tv_date1)
	private TextView tv_date1;
	@ViewInject(R.id.tv_date2)
	private TextView tv_date2;
	@ViewInject(R.id.tv_business_type)
	private TextView tv_business_type;
	@ViewInject(R.id.tv_username)
	private TextView tv_username;
	@ViewInject(R.id.tv_business_number)
	private TextView tv_business_number;
	@ViewInject(R.id.tv_m_code)
	private TextView tv_m_code;
	@ViewInject(R.id.tv_total)
	private TextView tv_total;
	@ViewInject(R.id.tv_return_total)
	private TextView tv_return_total;
	@ViewInject(R.id.tv_deal_total_alipay)
	private TextView tv_deal_total_alipay;
	@ViewInject(R.id.tv_refund_total_alipay)
	private TextView tv_refund_total_alipay;
	@ViewInject(R.id.tv_deal_total_weixin)
	private TextView tv_deal_total_weixin;
	@ViewInject(R.id.tv_refund_total_weixin)
	private TextView tv_refund_total_weixin;
	@ViewInject(R.id.tv_cancel_total)
	private TextView tv_cancel_total;
	@ViewInject(R.id.tv_accept_total_baidu)
	private TextView tv_accept_total_baidu;
	@ViewInject(R.id.tv_deal_total_baidu)
	private TextView tv_deal_total_baidu;
	@ViewInject(R.id.tv_refund_total_baidu)
	private TextView tv_refund_total_baidu;
	@ViewInject(R.id.tv_accept_total_alipay)
	private TextView tv_accept_total_alipay;
	@ViewInject(R.id.tv_accept_total_weixin)
	private TextView tv_accept_total_weixin;
	@ViewInject(R.id.tv_cancel_total_alipay)
	private TextView tv_cancel_total_alipay;
	@ViewInject(R.id.tv_cancel_weixin)
	private TextView tv_cancel_weixin;
	
	/**
	 * Reused for the three write-off lines and emptied with setLength(0) between them.
	 */
	StringBuilder strBuiler;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accounts_activity);
		// Binds the @ViewInject fields; it needs the layout set above, and initView would meet
		// null views without it.
		ViewUtils.inject(this);
		initView();
		loadData();
	}
	private String str_start_date;
	private String end_str_date;

	private void initView()
	{
		tv_username.setText(AppInfoStore.getLoginUserName());
		UserInfo userInfo = LocalUserData.getInstance().getUserInfo();
		tv_business_type.setText(userInfo.s);
		tv_business_number.setText(userInfo.si);
		tv_business_number.setText(ShareManager.getValue(this, "user_code"));// 业务商户号
		tv_m_code.setText(ShareManager.getValue(this, "ide_code"));
		// The raw value goes to the query, while the display swaps the space for a newline, so a
		// "yyyy-MM-dd HH:mm:ss" value shows the date above the time.
		str_start_date = LocalUserData.getInstance().getUserInfo().d1;
		tv_date1.setText(str_start_date.replace(" ", "\n"));
		// The window ends at the current time, formatted in the same pattern as the start.
		end_str_date = DateUtils.dataTo("yyyy-MM-dd HH:mm:ss");
		System.out.println(end_str_date+"--endstr--");
		tv_date2.setText(end_str_date.replace(" ", "\n"));
	}

	private void loadData()
	{
		// This activity is passed as both the first and the last argument; only the reply handling
		// in onSuccess is shown here.
		PayeeBusines.qianTui(this, str_start_date, end_str_date, this);
	}

	@Override
	public void onSuccess(BaseResponse response, int act)
	{
		// Only successful responses tagged with act 8 are handled; anything else leaves the views
		// with their layout text.
		if (response.isSuccess() && act == 8)
		{
			// response.d is parsed as JSON by fastjson; a null result skips the refresh.
			SumNumInfos sumNumberInfo = JSON.parseObject(response.d, SumNumInfos.class);
			
			if (sumNumberInfo != null)
			{
				refreshUI(sumNumberInfo);
			}
		}
	}
	private void refreshUI(SumNumInfos sumNumberInfo){
		// Every money field goes through this one resource format: r, s and t fill the overall
		// totals, and the 1, 2 and 3 suffixes fill the alipay, weixin and baidu rows.
		String str_Format = getResources().getString(R.string.monery);
		
		//全部汇总
		tv_total.setText(String.format(str_Format, sumNumberInfo.r));
		tv_deal_total.setText(String.format(str_Format, sumNumberInfo.s));
		tv_return_total.setText(String.format(str_Format, sumNumberInfo.t));
		
		//初始化交易信息
		tv_accept_total_alipay.setText(String.format(str_Format, sumNumberInfo.r1));
		tv_deal_total_alipay.setText(String.format(str_Format, sumNumberInfo.s1));
		tv_refund_total_alipay.setText(String.format(str_Format, sumNumberInfo.t1));
		
		tv_accept_total_weixin.setText(String.format(str_Format, sumNumberInfo.r2));
		tv_deal_total_weixin.setText(String.format(str_Format, sumNumberInfo.s2));
		tv_refund_total_weixin.setText(String.format(str_Format, sumNumberInfo.t2));
		
		tv_accept_total_baidu.setText(String.format(str_Format, sumNumberInfo.r3));
		tv_deal_total_baidu.setText(String.format(str_Format, sumNumberInfo.s3));
		tv_refund_total_baidu.setText(String.format(str_Format, sumNumberInfo.t3));
		
		//初始化核销信息
		strBuiler = new StringBuilder();
		strBuiler.append("核销总额： ￥");
		strBuiler.append(sumNumberInfo.h);
		tv_cancel_total.setText(strBuiler.toString());
		
		strBuiler.setLength(0);
		strBuiler.append("支付宝核销总额： ￥");
		strBuiler.append(sumNumberInfo.h1);
		tv_cancel_total_alipay.setText(strBuiler.toString());
		
		strBuiler.setLength(0);
		strBuiler.append("微信核销总额： ￥");
		strBuiler.append(sumNumberInfo.h2);
		tv_cancel_weixin.setText(strBuiler.toString());
	}
	}
