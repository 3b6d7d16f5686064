/*
 * Binds a list of MessageLog entries to chat rows in a list widget, inflating one chat_itme_list
 * row per entry. The list passed to the constructor is held directly, and setListDate replaces its
 * contents and asks the widget to redraw, after which the widget calls getCount and getView again.
 * getView reuses each row's ViewHolder through the view tag. It shows either the lear_servise or
 * the lear_client block depending on the entry's type, and shows iv_spase only on the last row.
 */
package com.yt.payee.view.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yt.payee.R;
import com.yt.payee.bean.classity.MessageLog;
import com.yt.payee.common.utils.ListUtils;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private List<MessageLog> list;
	private LayoutInflater layoutinflator;
	/**
	 * Overwritten with the entry being bound on every getView call, so it only reflects the most
	 * recent row.
	 */
	private MessageLog mInfo;

	/**
	 * ViewUtils.inject fills these fields from the inflated row by the ids in their annotations,
	 * so each id must exist in chat_itme_list.
	 */
	public static class ViewHolder {
		@ViewInject(R.id.lear_servise)
		private View lear_servise;
		@ViewInject(R.id.tv_servise_msg)
		private TextView tv_servise_msg;
		
		@ViewInject(R.id.lear_client)
		private View lear_client;
		@ViewInject(R.id.tv_client_msg)
		private TextView tv_client_msg;
		
		@ViewInject(R.id.tv_date)
		private TextView tv_date;
		
		@ViewInject(R.id.iv_spase)
		private ImageView iv_spase;
		
	}

	public ChatAdapter(Context context,  List<MessageLog> messageLogs) {
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No copy is made, so setListDate clears and refills this same list object that the caller
		// passed in.
		list = messageLogs;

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
	 * Null or empty input leaves the list empty; in every case the widget is told to redraw.
	 */
	public void setListDate(List<MessageLog> proList) {
		if (!ListUtils.isEmpty(proList)) {
			list.clear();
			list.addAll(proList);
		} else
			list.clear();
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder viewholder;
		if (view == null) {
			view = layoutinflator.inflate(R.layout.chat_itme_list, null);
			viewholder = new ViewHolder();
			ViewUtils.inject(viewholder, view);

			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}

		mInfo = list.get(position);

		if (mInfo != null) {
			if(!TextUtils.isEmpty(mInfo.date)){
				viewholder.tv_date.setText(mInfo.date);
			}else{
				viewholder.tv_date.setText("");
			}
			// Type 1 shows only the lear_servise block, and any other value, including 0, shows
			// only lear_client. Both visibilities are set each time because a recycled row may
			// carry the opposite state.
			if(mInfo.type == 1){
				viewholder.lear_client.setVisibility(View.GONE);
				viewholder.lear_servise.setVisibility(View.VISIBLE);
				viewholder.tv_servise_msg.setText(mInfo.content);
			}else{
				viewholder.lear_client.setVisibility(View.VISIBLE);
				viewholder.lear_servise.setVisibility(View.GONE);
				viewholder.tv_client_msg.setText(mInfo.content);
			}
			// With 3 entries, only position 2 shows iv_spase; setting GONE on the other rows
			// matters because a recycled row may have been the last one before.
			if(position == list.size()-1){
				viewholder.iv_spase.setVisibility(View.VISIBLE);
			}else{
				viewholder.iv_spase.setVisibility(View.GONE);
			}
			
		}

		return view;
	}

}
