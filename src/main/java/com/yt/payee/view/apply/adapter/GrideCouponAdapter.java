/*
 * Feeds a list of CouponInfo items to an adapter view, one row per coupon showing its
 * goldquan_title, and marks the row whose position equals current_id with a checked image. Callers
 * replace the rows through setCurList and read the bean behind a row through getTypeBean, because
 * getItem returns only the position. Setting current_id does not refresh the rows, so a caller has
 * to trigger the redraw itself.
 */
package com.yt.payee.view.apply.adapter;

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
import com.yt.payee.bean.classity.CouponInfo;
import com.yt.payee.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GrideCouponAdapter extends BaseAdapter {
	private Context mContext;
	private CouponInfo couponInfo;
	/**
	 * Position of the checked row; -1, or any other negative value, means no row is checked.
	 */
	public int current_id = -1;

	private List<CouponInfo> beanList = new ArrayList<CouponInfo>();

	public GrideCouponAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setCurList(List<CouponInfo> list) {
		// A null or empty list is ignored, so the previous rows stay on screen and are not
		// cleared.
		if (!ListUtils.isEmpty(list)) {
			beanList.clear();
			beanList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public CouponInfo getTypeBean(int position) {
		// Returns null for any position outside 0..size-1, for example -1 or size, where
		// beanList.get would throw.
		if (beanList != null && position >= 0 && position < beanList.size()) {
			return beanList.get(position);
		} else {
			return null;
		}
	}

	public int getCount() {
		return beanList.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the bean; use getTypeBean to reach the CouponInfo.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a fresh row for the position, with no view to reuse and no parent.
	 */
	public View getNewView(int position) {

		return getView(position, null, null);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DataHolder holder;
		if (convertView == null) {
			holder = new DataHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.coupon_type_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (DataHolder) convertView.getTag();
		}

		couponInfo = beanList.get(position);

		holder.tv_msg.setText(couponInfo.goldquan_title);

		// Only one row can match, because current_id is a single position.
		if (current_id >= 0 && current_id == position) {

			holder.iv_image.setImageResource(R.drawable.coupon_checked);
		}else{
			holder.iv_image.setImageResource(-1);
		}

		return convertView;
	}

	public class DataHolder {

		@ViewInject(R.id.tv_msg)
		public TextView tv_msg;

		@ViewInject(R.id.tv_used)
		public TextView tv_used;

		@ViewInject(R.id.lear_view)
		public View lear_view;

		@ViewInject(R.id.tv_image)
		public ImageView iv_image;

	}

}
