/*
 * Adapter for ranked amount lists. setListDate copies the r rows and computes maxAmount once, and
 * getView scales each row's progress bar against it. Rows keep the order they were given, and the
 * rank shown is position + 1. mode is fixed at construction and changes only the name label.
 */
package com.yt.payee.view.sum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yt.payee.R;
import com.yt.payee.bean.classity.SumConsume;
import com.yt.payee.bean.classity.SumConsumeDate;
import com.yt.payee.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行列表：名次、名称 u、金额 aj，进度条按金额占本列表最大金额的比例。
 * mode 100 为消费排行（按时间，ExpenseSumRankActivity），101 为操作员排行（OpreateRankActivity，名称前加“操作员：”）。
 */
public class ExpenseRankAdapter extends BaseAdapter {
	public static final int MODE_EXPENSE = 100;
	public static final int MODE_OPERATE = 101;

	private List<SumConsume> list = new ArrayList<SumConsume>();
	private LayoutInflater layoutinflator;
	private int mode;
	/** 本列表里最大的金额，进度条的满格 */
	private float maxAmount;

	public ExpenseRankAdapter(Context context, int mode) {
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mode = mode;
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
	 * 用服务器回复的 r 列表替换当前行
	 */
	public void setListDate(SumConsumeDate sumData) {
		list.clear();
		// sumData itself must not be null; only a null or empty r is handled.
		if (!ListUtils.isEmpty(sumData.r)) {
			list.addAll(sumData.r);
		}
		// Reset before the scan, so a new list never keeps the previous list's maximum.
		maxAmount = 0f;
		for (SumConsume info : list) {
			maxAmount = Math.max(maxAmount, toFloat(info.aj));
		}
		notifyDataSetChanged();
	}

	/**
	 * aj arrives as text. A null or non-numeric value counts as 0, so it neither raises the
	 * maximum nor fills a bar.
	 */
	private static float toFloat(String value) {
		try {
			return Float.parseFloat(value);
		} catch (Exception e) {
			return 0f;
		}
	}

	public static class ViewHolder {
		@ViewInject(R.id.tv_id) private TextView tv_id;
		@ViewInject(R.id.tv_user_number) private TextView tv_user_number;
		@ViewInject(R.id.tv_price) private TextView tv_price;
		@ViewInject(R.id.progressbar) private ProgressBar progressbar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = layoutinflator.inflate(R.layout.expense_rank_list_itme, null);
			viewholder = new ViewHolder();
			ViewUtils.inject(viewholder, convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		SumConsume mInfo = list.get(position);
		viewholder.tv_id.setText(String.valueOf(position + 1));
		if (mode == MODE_OPERATE) {
			viewholder.tv_user_number.setText("操作员：" + mInfo.u);
		} else {
			viewholder.tv_user_number.setText(mInfo.u);
		}
		viewholder.tv_price.setText("￥" + mInfo.aj);
		viewholder.progressbar.setMax(100);
		// Percentage of the largest amount, truncated: aj 45 with maxAmount 60 gives 75, and the
		// top row gives 100. When every amount is 0, bars stay empty instead of dividing by zero.
		viewholder.progressbar.setProgress(maxAmount > 0 ? (int) (toFloat(mInfo.aj) * 100 / maxAmount) : 0);
		return convertView;
	}

}
