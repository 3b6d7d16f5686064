/*
 * Hosts a two-page ViewPager, with a SumLayout first and an OperateLayout second, under two tab
 * labels. Page swipes report through MyOnPageChangeListener, and tab taps select a page directly.
 * Both paths call updateMenuTextColorByCurrentTab so the label colors follow the current page. The
 * page views are kept in fields and reused when onCreateView runs again.
 */
package com.yt.payee.view.sum;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;
import com.yt.payee.view.custom.MyPagerAdapter;

import java.util.ArrayList;

public class SumFragment extends Fragment {

	@ViewInject(R.id.tv_tab1)
	private TextView tv_tab1;

	@ViewInject(R.id.tv_tab2)
	private TextView tv_tab2;

	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;

	private MyPagerAdapter mAdaPager;

	SumLayout sumLayout;

	OperateLayout layout;

	private Context mAppContext;

	/**
	 * Page order here is page order in the pager: index 0 is sumLayout, index 1 is layout.
	 */
	private ArrayList<View> mList = new ArrayList<View>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.baseframework_sum_activity, container, false);
		ViewUtils.inject(this, view);
		// The page views are built with the hosting Activity as their context, so OperateLayout
		// can start activities from it.
		mAppContext = getActivity();
		initViewPager(view);
		return view;
	};

	private void initViewPager(View view) {
		// onCreateView can run again for the same fragment while sumLayout and layout persist, so
		// the list is cleared to avoid adding them twice.
		mList.clear();
		if (sumLayout == null) {
			sumLayout = new SumLayout(mAppContext);
		}
		mList.add(sumLayout);// 首页添加到list中

		if (layout == null) {
			layout = new OperateLayout(mAppContext);
		}
		mList.add(layout);// 二页添加到list中

		this.mAdaPager = new MyPagerAdapter(mList);
		// A reused page may still be attached to the previous pager. Removing it from its old
		// parent lets the new pager add it, since a view may have only one parent.
		for (View page : mList) {
			ViewGroup p = (ViewGroup) page.getParent();
			if (p != null) {
				p.removeAllViewsInLayout();
			}
		}
		// With only two pages, a limit of 2 keeps both pages alive while switching.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mAdaPager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setPageMargin(2);
		updateMenuTextColorByCurrentTab(0);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			updateMenuTextColorByCurrentTab(index);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	@OnClick(R.id.tv_tab1)
	public void onClickTab1(View view) {
		updateMenuTextColorByCurrentTab(0);
		// Colors are set before the page change; onPageSelected sets them again when the page
		// actually changes.
		mViewPager.setCurrentItem(0);
	}

	@OnClick(R.id.tv_tab2)
	public void onClickTab2(View view) {
		updateMenuTextColorByCurrentTab(1);
		mViewPager.setCurrentItem(1);
	}

	/**
	 * 动态更新上面menu色号
	 */
	private void updateMenuTextColorByCurrentTab(int currentTab) {
		for (int i = 0; i < 2; i++) {
			// currentTab % 2 maps any index to 0 or 1. Only the i = 1 pass decides the final
			// colors. For currentTab 0 it takes the else branch, leaving tv_tab1 white and tv_tab2
			// text_grey2. For currentTab 1 it is the reverse, so the selected tab ends white.
			int index = currentTab % 2;
			if (index == i) {
				tv_tab1.setTextColor(getResources().getColor(R.color.text_grey2));
				tv_tab2.setTextColor(getResources().getColor(R.color.white));
			} else {
				tv_tab2.setTextColor(getResources().getColor(R.color.text_grey2));
				tv_tab1.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}
}
