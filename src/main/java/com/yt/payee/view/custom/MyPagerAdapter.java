/*
 * PagerAdapter over a fixed list of ready-made views. A page is added to the container when the
 * pager asks for it and removed when the pager destroys it, and the view itself serves as the
 * page's key.
 */
package com.yt.payee.view.custom;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的适配器，每页是列表里现成的一个 View（页序即列表顺序）。
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<View> views;

	public MyPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so destroyItem must remove it before the same page is
		// created again.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check pairs each page
		// with its view.
		return view == object;
	}
}
