/*
 * Activity hosting two pages in a ViewPager: notifications at index 0 and messages at index 1,
 * both built for the "flag" extra (default 1). The title-right button toggles edit mode by showing
 * or hiding the bottom bar and passing 1 or 0 to the current page's setTypeFlag. Select all and
 * delete are routed to whichever page is current. Tab clicks and swipes both go through
 * updateMenuTextColorByCurrentTab for highlighting. On creation, an int stored through
 * ShareManager under the flag's string is set to 0.
 */
package com.yt.payee.view.homepage.msg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yt.payee.R;
import com.yt.payee.common.ShareManager;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.MyPagerAdapter;

import java.util.ArrayList;

/**
 * [消息中心]
 * 
 *  注意： xutil ViewUtils.inject(this) 只注入当前 activity ,若有其他layout，得在再次注入。最好在二级layout中不要在 bindViewOnclick 去设置监听，否则不会起作用
 */ 
public class MsgFragment extends BaseActivity {
	@ViewInject(R.id.lear_botton)
	private View lear_botton;
	@ViewInject(R.id.iTvTitleRight)
	private TextView iTvTitleRight;
	@ViewInject(R.id.tv_tab1)
	private TextView tv_tab1;
	@ViewInject(R.id.tv_tab2)
	private TextView tv_tab2;
	@ViewInject(R.id.bt_select_all)
	private TextView bt_select_all;
	@ViewInject(R.id.bt_del)
	private TextView bt_del;

	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;
	private MyPagerAdapter mAdaPager;
	private ArrayList<View> mList = new ArrayList<View>();
	private Context mAppContext;
	
	NotificationLayout notifiLayout;
	MessageLayout messageLayout;
	
	private int type_flag = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_msg_activity);
		ViewUtils.inject(this);
		mAppContext = this;
		
		type_flag = this.getIntent().getIntExtra("flag", 1);

		initViewPager();

		// The key is the flag as text, e.g. "1" for the default flag.
		ShareManager.setInt(this,String.valueOf(type_flag),0);
		
		bindViewOnclick(new int[] { R.id.bt_del, R.id.bt_select_all, R.id.tv_tab1, R.id.tv_tab2, R.id.iTvTitleRight,
				R.id.iTvTitleLeft });
	}

	/**
	 * [初始化页签布局]
	 */
	private void initViewPager() {
		mList.clear();
		
		notifiLayout = new NotificationLayout(mAppContext, type_flag);
		mList.add(notifiLayout);
		
		messageLayout = new MessageLayout(mAppContext, type_flag);
		mList.add(messageLayout);

		mAdaPager = new MyPagerAdapter(mList);
		// Any page that already has a parent has that parent's children removed, so the adapter
		// can attach it.
		for (View page : mList) {
			ViewGroup p = (ViewGroup) page.getParent();
			if (p != null) {
				p.removeAllViewsInLayout();
			}
		}

		// A limit of 2 keeps both pages alive, so each keeps its loaded list and checkbox state
		// while the other is shown.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mAdaPager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setPageMargin(2);
		// Highlights the first tab to match the pager's starting page.
		updateMenuTextColorByCurrentTab(0);
	}
	 
	/**
	 * [设置页签监听]
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageSelected(int index) {
			updateMenuTextColorByCurrentTab(index);
			// The page shown gets the edit state, so select all and delete act on visible checkboxes.
			int flag = lear_botton.getVisibility() == View.VISIBLE ? 1 : 0;
			if (index == 0) notifiLayout.setTypeFlag(flag); else messageLayout.setTypeFlag(flag);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iTvTitleRight:
			onRightClick();
			break;
		case R.id.iTvTitleLeft:
			finish();
			break;
		case R.id.tv_tab1:
			updateMenuTextColorByCurrentTab(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_tab2:
			updateMenuTextColorByCurrentTab(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.bt_select_all:
			this.onSelectAllClick();
			break;
		case R.id.bt_del:
			this.onDelClick();
			break;
		}
	}

	/***
	 * 编辑/完成
	 */
	private void onRightClick() {
		// isShown is true only when the bar and its ancestors are visible; the tag then records
		// the new state as "0" or "1".
		if (lear_botton.isShown()) {
			iTvTitleRight.setTag("0");
			iTvTitleRight.setText("编辑");
			lear_botton.setVisibility(View.GONE);
		} else {
			lear_botton.setVisibility(View.VISIBLE);
			iTvTitleRight.setTag("1");
			iTvTitleRight.setText("完成");
		}

		// Only the current page receives the flag. The other page gets it when it is selected.
		int id = mViewPager.getCurrentItem();
		// The tag holds "0" or "1", so parseInt yields the checkbox flag passed to the page.
		int flag = Integer.parseInt(iTvTitleRight.getTag().toString());
		if (id == 0) {
			notifiLayout.setTypeFlag(flag);
		} else {
			messageLayout.setTypeFlag(flag);
		}
	}

	/**
	 * [全选点击事件]
	 */
	private void onSelectAllClick() {
		// Index 0 is the notification page and any other index the message page, matching the
		// order pages were added to mList.
		int id = mViewPager.getCurrentItem();

		if (id == 0) {
			notifiLayout.selectAll();
		} else {
			messageLayout.selectAll();
		}
	}
	
	/**
	 * [删除点击事件]
	 */
	private void onDelClick() {
		int id = mViewPager.getCurrentItem();

		if (id == 0) {
			notifiLayout.del();
		} else {
			messageLayout.del();
		}
	}
	
	/**
	 * [选中页签]
	 * 
	 * @param currentTab
	 */
	private void updateMenuTextColorByCurrentTab(int currentTab) {
		for (int i = 0; i < 2; i++) {
			// Both passes run, so the last (i = 1) sets the final colours: for tab 0 it leaves
			// tv_tab1 white and tv_tab2 text_grey2, and for tab 1 the reverse.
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
