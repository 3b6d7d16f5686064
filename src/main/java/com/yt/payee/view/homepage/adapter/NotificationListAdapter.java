/*
 * Shows PushMessage entries as notification_itme_list rows with the message's own title, a
 * formatted date, a description and an icon chosen by n_type. A public type_show switch picks the
 * mode: 0 shows the icon, and any other value shows a selection image whose clicks flip
 * current_flag through OnClickClass and redraw the list. setListDate copies entries into the
 * adapter's own list and triggers the redraw. getView reuses row views through their ViewHolder
 * tag.
 */
package com.yt.payee.view.homepage.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.yt.payee.bean.classity.PushMessage;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends BaseAdapter {
	private List<PushMessage> list = new ArrayList<PushMessage>();
	private LayoutInflater layoutinflator;
	private PushMessage mInfo;
	/**
	 * Read on every getView; changing it does not redraw the rows by itself.
	 */
	public int type_show = 0;
	private Resources resourse;

	public static class ViewHolder {
		@ViewInject(R.id.tv_msg_title)
		private TextView tv_msg_title;

		@ViewInject(R.id.tv_date)
		private TextView tv_date;

		/**
		 * 内容
		 */
		@ViewInject(R.id.tv_msg)
		private TextView tv_msg;

		@ViewInject(R.id.iv_icon)
		private ImageView iv_icon;

		@ViewInject(R.id.iv_selected)
		private ImageView iv_selected;
	}

	/**
	 * Bound to one row position; getView creates a new one for each bind, so recycled rows get the
	 * current position.
	 */
	class OnClickClass implements View.OnClickListener {

		int position;

		public OnClickClass(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only 0 becomes 1; any other flag becomes 0.
			if (list.get(position).current_flag == 0)
				list.get(position).current_flag = 1;
			else
				list.get(position).current_flag = 0;
			// The redraw reruns getView, which swaps the selection image to match the new flag.
			NotificationListAdapter.this.notifyDataSetChanged();
		}
	}

	public NotificationListAdapter(Context context) {
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resourse = context.getResources();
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
	 * Null or empty input clears the rows; non-empty input replaces them with the given entries in
	 * the same order.
	 */
	public void setListDate(List<PushMessage> proList) {
		if (!ListUtils.isEmpty(proList)) {
			list.clear();
			list.addAll(proList);
		} else
			list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewholder = null;
		if (view == null) {
			view = layoutinflator.inflate(R.layout.notification_itme_list,
					null);
			viewholder = new ViewHolder();
			ViewUtils.inject(viewholder, view);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		// 标题颜色
		if (position % 2 == 0) {
			// This parity icon is a fallback: the n_type branches further down replace it for
			// types 1 to 9, so it stays only for other values, e.g. n_type 0 on an even row keeps
			// notific_icon1.
			viewholder.iv_icon.setImageResource(R.drawable.notific_icon1);
			viewholder.tv_msg_title.setTextColor(resourse
					.getColor(R.color.color_blure1));
		} else {
			viewholder.iv_icon.setImageResource(R.drawable.notific_icon2);
			viewholder.tv_msg_title.setTextColor(resourse
					.getColor(R.color.text_black2));
		}
		// A null entry keeps the parity icon and color set above, but the title, date and text of
		// a recycled row stay as they were.
		mInfo = list.get(position);
		if (mInfo != null) {
			viewholder.tv_msg_title.setText(mInfo.title);
			// A missing date blanks the date text. Otherwise it is shown as
			// year-month-day hour:minute.
			if (!TextUtils.isEmpty(mInfo.date))
				viewholder.tv_date.setText(DateUtils
						.getFormatByDate(mInfo.date, "yyyy-MM-dd HH:mm"));
			else
				viewholder.tv_date.setText("");
			viewholder.tv_msg.setText(mInfo.description);

			// In selection mode the icon is hidden, but its image is still set below, so it is
			// correct when type_show returns to 0.
			if (type_show == 0) {
				viewholder.iv_selected.setVisibility(View.GONE);
				viewholder.iv_icon.setVisibility(View.VISIBLE);
			} else {
				viewholder.iv_selected.setVisibility(View.VISIBLE);
				viewholder.iv_selected
						.setOnClickListener(new OnClickClass(position));

				if (mInfo.current_flag == 0)
					viewholder.iv_selected
							.setImageResource(R.drawable.msg_seleted1);
				else
					viewholder.iv_selected
							.setImageResource(R.drawable.msg_seleted2);
				viewholder.iv_icon.setVisibility(View.GONE);

			}
			// Each n_type from 1 to 9 picks the same drawable as the home grid tile with that type
			// number, e.g. 3 gives the image of the grid's type 3 tile.
			if (mInfo.n_type == 1) {
				viewholder.iv_icon.setImageResource(R.drawable.home_alipay_servise);
			} else if (mInfo.n_type == 2) {
				viewholder.iv_icon.setImageResource(R.drawable.home_weixing_platform);
			} else if (mInfo.n_type == 3) {
				viewholder.iv_icon.setImageResource(R.drawable.home_alipay);
			} else if (mInfo.n_type == 4) {
				viewholder.iv_icon.setImageResource(R.drawable.home_weixin);
			} else if (mInfo.n_type == 5) {
				viewholder.iv_icon.setImageResource(R.drawable.home_baidu);
			} else if (mInfo.n_type == 6) {
				viewholder.iv_icon.setImageResource(R.drawable.home_cloud);
			} else if (mInfo.n_type == 7) {
				viewholder.iv_icon.setImageResource(R.drawable.home_net);
			} else if (mInfo.n_type == 8) {
				viewholder.iv_icon.setImageResource(R.drawable.home_yi);
			} else if (mInfo.n_type == 9) {
				viewholder.iv_icon.setImageResource(R.drawable.home_qita);
			}
		}

		return view;
	}

}
