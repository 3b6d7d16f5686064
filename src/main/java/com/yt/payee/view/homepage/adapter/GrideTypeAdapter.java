/*
 * Feeds a grid of payment-type tiles, each showing an icon above a name plus a badge with a count.
 * The constructor fills beanList with nine built-in TypeBean entries, and setCurList can later
 * replace them, but only with a non-empty list. On each getView the count is read from
 * ShareManager under the tile's type number and stored back on the bean; that count decides the
 * badge's text and background. getTypeBean gives callers a bounds-checked lookup of the bean,
 * while getItem returns only the position.
 */
package com.yt.payee.view.homepage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yt.payee.R;
import com.yt.payee.bean.classity.TypeBean;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GrideTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<TypeBean> beanList = new ArrayList<TypeBean>();
	/**
	 * Used by getView to load each tile's drawable from its imageId.
	 */
	Resources resources;
	/**
	 * Holds the bean most recently bound by getView.
	 */
	private TypeBean typeBean;

	public GrideTypeAdapter(Context context) {
		this.mContext = context;
		resources = context.getResources();
		initData();
	}

	/**
	 * A null or empty list is ignored, so the current tiles stay and no redraw is requested.
	 */
	public void setCurList(List<TypeBean> list) {
		if (!ListUtils.isEmpty(list)) {
			beanList.clear();
			beanList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns null for a negative position or one at or past the end, e.g. position 9 with the
	 * nine default entries.
	 */
	public TypeBean getTypeBean(int position) {
		if(beanList !=null && position >= 0 && position < beanList.size()){
			return beanList.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Passing a null convertView forces a fresh inflate, so the caller gets a new row that is not
	 * shared with the grid; the parent is also null.
	 */
	public View getNewView(int position) {
		return getView(position, null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataHolder holder;
		if (convertView == null) {
			holder = new DataHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.home_type_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (DataHolder) convertView.getTag();
		}

		typeBean = beanList.get(position);
		if (typeBean != null) {
			// setCompoundDrawables draws nothing unless the drawable already has bounds, so the
			// bounds are set here to the drawable's minimum size.
			Drawable drawable = resources.getDrawable(typeBean.imageId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tv_name.setCompoundDrawables(null, drawable, null, null);
			holder.tv_name.setText(typeBean.typeName);
			// The stored count replaces whatever the bean held before it is displayed, so the 1
			// and 12 set in initData never reach the screen. The key is the type number as text,
			// e.g. "3" for the first default tile.
			typeBean.countMsg = ShareManager.getInt(mContext, typeBean.type + "");
			holder.tv_msg.setText(typeBean.countMsg+"");
			// Counts of 1 to 9 and counts above 9 get their own backgrounds. A count of 0 blanks the
			// text and uses a transparent background.
			if (typeBean.countMsg > 0 && typeBean.countMsg <= 9) {
				holder.tv_msg.setBackgroundResource(R.drawable.home_msg_bg1);
			} else if (typeBean.countMsg > 9) {
				holder.tv_msg.setBackgroundResource(R.drawable.home_msg_bg2);
			} else if (typeBean.countMsg == 0) {
				holder.tv_msg.setText("");
				holder.tv_msg.setBackgroundResource(R.drawable.transparence);
			}
		}
		return convertView;
	}

	/**
	 * Filled by ViewUtils.inject from home_type_item and kept in the row's tag for reuse.
	 */
	public class DataHolder {
		@ViewInject(R.id.tv_name)
		public TextView tv_name;
		@ViewInject(R.id.tv_msg)
		public TextView tv_msg;
	}

	// 初始化数据
	private void initData() {

		// List order sets grid order. The type numbers run 3, 4, 5, 8, 9, 6, 7, 1, 2 rather than
		// in sequence, and they are the keys getView uses to read counts.
		TypeBean alipay = new TypeBean();
		alipay.countMsg = 1;
		alipay.imageId = R.drawable.home_alipay;
		alipay.typeName = "支付宝收款";
		alipay.type = 3;
		beanList.add(alipay);

		TypeBean weixin = new TypeBean();
		weixin.countMsg = 12;
		weixin.imageId = R.drawable.home_weixin;
		weixin.typeName = "微信收款";
		weixin.type = 4;
		beanList.add(weixin);

		TypeBean baidu = new TypeBean();
		baidu.imageId = R.drawable.home_baidu;
		baidu.typeName = "百度收款";
		baidu.type = 5;
		beanList.add(baidu);

		
		TypeBean yifubao = new TypeBean();
		yifubao.imageId = R.drawable.home_yi;
		yifubao.typeName = "易付宝";
		yifubao.type = 8;
		beanList.add(yifubao);
		
		TypeBean other = new TypeBean();
		other.imageId = R.drawable.home_qita;
		other.typeName = "其它支付";
		other.type = 9;
		beanList.add(other);

		
		TypeBean cloud = new TypeBean();
		cloud.imageId = R.drawable.home_cloud;
		cloud.typeName = "云收单";
		cloud.type = 6;
		beanList.add(cloud);

		TypeBean internet = new TypeBean();
		internet.imageId = R.drawable.home_net;
		internet.typeName = "互联网+";
		internet.type = 7;
		beanList.add(internet);

		TypeBean alipayService = new TypeBean();
		alipayService.imageId = R.drawable.home_alipay_servise;
		alipayService.typeName = "支付宝服务窗";
		alipayService.type = 1;
		beanList.add(alipayService);

		TypeBean weixinPlatform = new TypeBean();
		weixinPlatform.imageId = R.drawable.home_weixing_platform;
		weixinPlatform.typeName = "微信公众平台";
		weixinPlatform.type = 2;
		beanList.add(weixinPlatform);

	}
}
