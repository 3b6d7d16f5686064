/*
 * Month summary page built in code. The constructor inflates sum_activity, injects the annotated
 * views with xUtils and shows the month. Each attach to a window calls tjByMonthAll for that
 * month, and the reply comes back to this view as a BusinessCallback. onSuccess parses d into
 * SumMonthDate, and refreshUI refills monthInfos and the totals. MonthAdapter and onItemClick both
 * read monthInfos by position, so a clicked row maps to the entry it shows.
 */
package com.yt.payee.view.sum;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.yt.payee.R;
import com.yt.payee.bean.classity.SumMonthDate;
import com.yt.payee.bean.classity.SumMonthInfos;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.common.utils.CommhelperUtil;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.common.utils.http.BusinessResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * SumFragment 的第一页：本月收款、退款合计和按支付渠道（tt）分的收款行（tjByMonthAll）。
 * 点一行打开该渠道的 SumDetailActivity（extras "dtae" 本月第一天 yyyy-MM-dd，"tt" 渠道）。
 */
public class SumLayout extends LinearLayout implements BusinessResolver.BusinessCallback<BaseResponse> {

	@ViewInject(R.id.tv_month)
	private TextView tv_month;
	@ViewInject(R.id.tv_payeeMoney)
	private TextView tv_payeeMoney;
	@ViewInject(R.id.tv_returnMoney)
	private TextView tv_returnMoney;
	@ViewInject(R.id.list_view)
	private ListView list_view;

	private Context context;
	/** 本月第一天，yyyy-MM-dd */
	private String monthDate = DateUtils.getFirstDay();
	/**
	 * Shared by the adapter, the totals and the click handler; it is cleared and refilled in place
	 * rather than reassigned.
	 */
	private List<SumMonthInfos> monthInfos = new ArrayList<SumMonthInfos>();
	private MonthAdapter adapter = new MonthAdapter();

	public SumLayout(Context context) {
		super(context);
		// SumFragment 传入的是 Activity，可以直接打开界面和显示等待框
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.sum_activity, this, true);
		// Must run after inflating: it fills the @ViewInject fields and binds the @OnItemClick
		// handler from the inflated views, and list_view is null before it.
		ViewUtils.inject(this);
		list_view.setAdapter(adapter);
		// Set once from monthDate through DateUtils.getYYMM.
		tv_month.setText(DateUtils.getYYMM(monthDate));
	}

	/** SumFragment 每次重建视图都复用本页，所以每次显示（挂到窗口上）都重新查询本月合计。 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadData();
	}

	private void loadData() {
		// The request takes the month as yyyy-MM. The reply arrives through onSuccess or onError,
		// because this view is the callback.
		PayeeBusines.tjByMonthAll(context, DateUtils.getFormatByDate1(monthDate, "yyyy-MM"), this);
	}

	@OnItemClick(R.id.list_view)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, SumDetailActivity.class);
		// The key is spelled "dtae"; whatever reads the extra must use the same spelling.
		intent.putExtra("dtae", monthDate);
		intent.putExtra("tt", monthInfos.get(position).tt);
		context.startActivity(intent);
	}

	@Override
	public void onSuccess(BaseResponse response, int act) {
		// A reply that fails isSuccess, or whose d parses to null, leaves the previous rows and
		// totals on screen.
		if (response.isSuccess()) {
			SumMonthDate sumMonthDate = JSON.parseObject(response.d, SumMonthDate.class);
			if (sumMonthDate != null) {
				refreshUI(sumMonthDate);
			}
		}
	}

	@Override
	public void onError(BusinessException e, int act) {

	}

	private void refreshUI(SumMonthDate sumMonthDate) {
		monthInfos.clear();
		// A null r gives an empty list and totals of zero.
		if (sumMonthDate.r != null) {
			monthInfos.addAll(sumMonthDate.r);
		}
		// 合计各渠道的收款 tu 和退款 re
		float payee = 0f;
		float refund = 0f;
		// Summed as floats, then formatted to two decimals by CommhelperUtil.getDouble; rows with
		// tu 10.5 and 20 add to 30.5 before formatting.
		for (SumMonthInfos info : monthInfos) {
			payee += info.tu;
			refund += info.re;
		}
		tv_payeeMoney.setText(CommhelperUtil.getDouble(2, payee));
		tv_returnMoney.setText(CommhelperUtil.getDouble(2, refund));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 渠道行：图标、渠道名、本月收款（行布局 expense_list_itme）
	 */
	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return monthInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return monthInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled convertView is refilled in full, icon included, so it never shows
				// another channel's icon.
				convertView = LayoutInflater.from(context).inflate(R.layout.expense_list_itme, parent, false);
			}
			ImageView iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			SumMonthInfos info = monthInfos.get(position);
			// tt values 1, 2 and 4 have their own icon and name; every other value falls to the
			// last branch and home_baidu.
			if (info.tt == 1) {
				iv_head.setImageResource(R.drawable.home_alipay);
				tv_name.setText("支付宝收款");
			} else if (info.tt == 2) {
				iv_head.setImageResource(R.drawable.home_weixin);
				tv_name.setText("微信收款");
			} else if (info.tt == 4) {
				iv_head.setImageResource(R.drawable.home_yi);
				tv_name.setText("易付宝收款");
			} else {
				iv_head.setImageResource(R.drawable.home_baidu);
				tv_name.setText("百度收款");
			}
			tv_price.setText("￥" + CommhelperUtil.getDouble(2, info.tu));
			return convertView;
		}
	}
}
