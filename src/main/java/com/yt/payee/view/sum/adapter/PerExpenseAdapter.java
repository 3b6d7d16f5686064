/*
 * Adapter that shows SumConsume records as list rows, each with an icon, a label chosen by the
 * record's tt code and a price. setListDate replaces the adapter's own list and asks the view to
 * redraw. getCount then trims that list to its first three entries, so getItem and getView only
 * see positions 0 to 2. Rows are recycled through a ViewHolder whose fields xUtils fills from the
 * annotations.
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
import com.yt.payee.bean.classity.SumConsume;
import com.yt.payee.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PerExpenseAdapter extends BaseAdapter {
	private List<SumConsume> list=new ArrayList<SumConsume>();
	private LayoutInflater layoutinflator;
	private SumConsume mInfo;
	/**
	 * The context is used only to obtain the layout inflater.
	 */
	public PerExpenseAdapter(Context context, int type) {
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// show at most three entries
		while (list.size()>3) {
			list.remove(3);
		}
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
	 * 赋值list
	 * @param proList
	 */
	public void setListDate(List<SumConsume> proList){
		// A null or empty input clears the list and leaves zero rows.
		if (!ListUtils.isEmpty(proList)) {
			list.clear();
			list.addAll(proList);
		}else {
			list.clear();
		}
		notifyDataSetChanged();
	}
	public static class ViewHolder{
			@ViewInject(R.id.iv_head)private ImageView iv_head;
			@ViewInject(R.id.tv_name)private TextView tv_name;
			@ViewInject(R.id.tv_price)private TextView tv_price;
					}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A null convertView means no recycled row, so the view is inflated and its holder is
		// stored in the tag for reuse.
		if (convertView==null) {
			convertView=layoutinflator.inflate(R.layout.expense_list_itme, null);
			viewholder=new ViewHolder();
			ViewUtils.inject(viewholder, convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder=(ViewHolder)convertView.getTag();
		}
		mInfo=list.get(position);
		if (mInfo!=null) {
				// Codes 1, 2 and 3 pick icon and label; other values set neither here.
				if (mInfo.tt==1) {
					viewholder.iv_head.setImageResource(R.drawable.home_alipay);
					viewholder.tv_name.setText("支付宝收款");
				}else if (mInfo.tt==2) {
					viewholder.iv_head.setImageResource(R.drawable.home_weixin);
					viewholder.tv_name.setText("微信收款");
				}else if (mInfo.tt==3) {
					viewholder.iv_head.setImageResource(R.drawable.home_baidu);
					viewholder.tv_name.setText("百度收款");
				}
			// The price is the yuan sign followed by aj's string form.
			viewholder.tv_price.setText("￥"+mInfo.aj);
		}
		return convertView;
	}

}
