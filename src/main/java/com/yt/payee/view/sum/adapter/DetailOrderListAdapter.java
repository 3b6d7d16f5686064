/*
 * Adapter for the daily rows of one channel's month detail. setListDate replaces the rows and
 * redraws, and getView fills a recycled order_list row through a ViewHolder injected by xUtils.
 * type is a public field read at bind time, so visible rows pick up a change only on the next
 * redraw.
 */
package com.yt.payee.view.sum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yt.payee.R;
import com.yt.payee.bean.classity.LogOrderInfo;
import com.yt.payee.common.utils.ListUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 月统计明细（tjByMonth 的 r）：每天一行，日期、星期、收款 tu、退款 re；图标按渠道 type（tt）。
 */
public class DetailOrderListAdapter extends BaseAdapter {
	/** 渠道：1 支付宝 2 微信 3 百度 4 易付宝，SumDetailActivity 设置 */
	public int type = 1;

	/**
	 * setListDate copies the given rows into this list, so later changes to the caller's list
	 * don't show until it is set again.
	 */
	private List<LogOrderInfo> list = new ArrayList<LogOrderInfo>();
	private LayoutInflater layoutinflator;

	public DetailOrderListAdapter(Context context) {
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 替换全部行，null 或空列表清空
	 */
	public void setListDate(List<LogOrderInfo> proList) {
		list.clear();
		if (!ListUtils.isEmpty(proList)) {
			list.addAll(proList);
		}
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		@ViewInject(R.id.iv_head) private ImageView iv_head;
		@ViewInject(R.id.tv_date) private TextView tv_date;
		@ViewInject(R.id.tv_weekday) private TextView tv_weekday;
		@ViewInject(R.id.tv_price) private TextView tv_price;
		@ViewInject(R.id.tv_refund) private TextView tv_refund;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			// Inflated without a parent. The ViewHolder is stored as the tag so recycled rows skip
			// the lookups.
			convertView = layoutinflator.inflate(R.layout.order_list, null);
			viewholder = new ViewHolder();
			ViewUtils.inject(viewholder, convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		LogOrderInfo mInfo = list.get(position);
		// All rows share one icon, chosen by type; values other than 1, 2 and 4 fall to
		// home_baidu.
		if (type == 1) {
			viewholder.iv_head.setImageResource(R.drawable.home_alipay);
		} else if (type == 2) {
			viewholder.iv_head.setImageResource(R.drawable.home_weixin);
		} else if (type == 4) {
			viewholder.iv_head.setImageResource(R.drawable.home_yi);
		} else {
			viewholder.iv_head.setImageResource(R.drawable.home_baidu);
		}
		viewholder.tv_date.setText(mInfo.t);
		viewholder.tv_weekday.setText(getWeekday(mInfo.t));
		// The amounts are printed in the fields' own string form, with no formatting here.
		viewholder.tv_price.setText("收款：￥" + mInfo.tu);
		viewholder.tv_refund.setText("退款：￥" + mInfo.re);
		return convertView;
	}

	/** yyyy-MM-dd 的日期给出“星期几”，不是这个格式时为空 */
	private static String getWeekday(String day) {
		try {
			// Locale.CHINA gives the weekday in Chinese, so a Monday gives 星期一. A null or
			// unparsable t throws, which is caught below as an empty string.
			return new SimpleDateFormat("EEEE", Locale.CHINA)
					.format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day));
		} catch (Exception e) {
			return "";
		}
	}

}
