/*
 * Shows PayOrderInfo entries as rows of current_item_list, each with an amount, a date, a status
 * label and an icon picked from the entry's tt code. The adapter owns its own ArrayList:
 * setListDate copies the given entries into it and triggers a redraw, and getObj lets a click
 * handler fetch the entry behind a row. getView reuses each row's ViewHolder through the view tag
 * and fills it from the entry at that position.
 */
package com.yt.payee.view.homepage.adapter;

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
import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CurrentAccountListAdapter extends BaseAdapter {
	private List<PayOrderInfo> list = new ArrayList<PayOrderInfo>();
	private LayoutInflater layoutinflator;
	private PayOrderInfo mInfo;

	public static class ViewHolder {
		@ViewInject(R.id.tv_price)
		private TextView tv_price;
		
		@ViewInject(R.id.tv_date)
		private TextView tv_date;
		
		@ViewInject(R.id.tv_type)
		private TextView tv_type;
		
		@ViewInject(R.id.iv_head)
		private ImageView iv_head;
		
		@ViewInject(R.id.tv_name)
		private TextView tv_name;
	}

	/**
	 * The type argument is not stored; only the inflater is kept, and the list stays empty until
	 * setListDate is called.
	 */
	public CurrentAccountListAdapter(Context context, int type) {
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
	 * Entries are copied into the adapter's own list, so later changes to proList don't show until
	 * this is called again; null or empty input clears it.
	 */
	public void setListDate(List<PayOrderInfo> proList) {
		if (!ListUtils.isEmpty(proList)) {
			list.clear();
			list.addAll(proList);
		} else
			list.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Returns null when the list is empty; on a non-empty list, a position outside 0 to size-1
	 * still goes to List.get and throws.
	 */
	public PayOrderInfo getObj(int position){
		if(!ListUtils.isEmpty(list)){
			return list.get(position);
		}
		return null;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder viewholder;
		if (view == null) {
			view = layoutinflator.inflate(R.layout.current_item_list, null);
			viewholder = new ViewHolder();
			ViewUtils.inject(viewholder, view);

			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}

		mInfo = list.get(position);

		if (mInfo != null) {
			viewholder.tv_date.setText(mInfo.t);
			viewholder.tv_price.setText(mInfo.j);
			// Flags 0, 1 and 2 each set their own label; any other flag sets no text, so the row
			// keeps whatever the label already held.
			if(mInfo.payFlag == 0){
				viewholder.tv_type.setText("等待支付");
			}else if(mInfo.payFlag == 1){
				viewholder.tv_type.setText("收款成功");
			}else if(mInfo.payFlag == 2){
				viewholder.tv_type.setText("退款成功");
			}
			
			// Codes are compared as strings: "1" to "4" each pick their own drawable, and anything
			// else, including null, falls back to home_qita.
			if("1".equals(mInfo.tt)){
				viewholder.iv_head.setImageResource(R.drawable.home_alipay);
			}else if("2".equals(mInfo.tt)){
				viewholder.iv_head.setImageResource(R.drawable.home_weixin);
			}else if("3".equals(mInfo.tt)){
				viewholder.iv_head.setImageResource(R.drawable.home_baidu);
			}else if("4".equals(mInfo.tt)){
				viewholder.iv_head.setImageResource(R.drawable.home_yi);
				
			}else{
				viewholder.iv_head.setImageResource(R.drawable.home_qita);
			}
			
			// The name text comes from PayOrderInfo itself, not from the tt branches above.
			viewholder.tv_name.setText(mInfo.getNameByType());
		}

		return view;
	}

}
