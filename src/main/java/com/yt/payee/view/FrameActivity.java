/*
 * Hosts the bottom tab bar. onCreate picks icon and title paddings from the screen width and
 * builds one tab per entry returned by RegisterManager.getAllTab, so the application must have
 * filled that list first. It then styles the tabs through updateTab, which the change listener
 * runs again so the selected tab stays highlighted. Back goes through a two-press exit, and a new
 * intent can jump to a tab by index.
 */
package com.yt.payee.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.yt.payee.R;
import com.yt.payee.businessInterface.ITabInterface;

import java.util.ArrayList;

public class FrameActivity extends FragmentActivity {
	private FragmentTabHost mTabHost;
	private TabWidget mTabWidget;
	private int screenWidth;
	private int iconPaddingTop = 15;
	private int titlePaddingTop = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseframework_frame_activity);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		mTabWidget.setStripEnabled(false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// The screen width picks the paddings. A 1080-pixel screen takes the last branch, giving
		// icon 3 and title 2, while a 1440-pixel screen gets 35 and 5.
		if (1280 < screenWidth) {
			iconPaddingTop = 35;
			titlePaddingTop = 5;
		} else if (1280 == screenWidth) {
			iconPaddingTop = 15;
			titlePaddingTop = 5;
		} else if (1280 > screenWidth) {
			iconPaddingTop = 3;
			titlePaddingTop = 2;
		}
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabWidget.setStripEnabled(false);
		ArrayList<ITabInterface> allTab = RegisterManager.getInstance().getAllTab();
		// getAllTab returns null rather than an empty list when nothing is registered, so both
		// checks are needed. Tabs appear in list order.
		if (allTab != null && !allTab.isEmpty()) {
			for (ITabInterface tab : allTab) {
				mTabHost.addTab(mTabHost.newTabSpec(tab.getTabName()).setIndicator(tab.getTabName(), tab.getTabIco()), tab.getFrameClass(), null);
			}
		}
		updateTab(mTabHost);

		mTabHost.setOnTabChangedListener(new OnTabChangedListener());
	}

	/**
	 * Restyles every indicator, not only the changed ones, so the current tab gets blue text and
	 * all others grey. It must run after the tabs are added.
	 */
	private void updateTab(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			view.setBackgroundResource(R.drawable.tab_bg);
			view.setPadding(3, 2, 3, 2);

			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			ImageView imageView = (ImageView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.icon);
			imageView.setPadding(0, iconPaddingTop, 0, 0);
			tv.setTextSize(14);// 设置字体大小
			tv.setPadding(0, titlePaddingTop, 0, 10);
			tv.setTypeface(Typeface.SERIF, Typeface.ITALIC);
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColor(R.color.textblue));
			} else {
				tv.setTextColor(this.getResources().getColor(R.color.text_grey));
			}
		}

	}

	class OnTabChangedListener implements TabHost.OnTabChangeListener {

		public void onTabChanged(String tabId) {
			mTabHost.setCurrentTabByTag(tabId);
			updateTab(mTabHost);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mTabHost != null) {
			mTabHost.clearAllTabs();
		}
		mTabHost = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed here and the method returns false for it. Every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private long exitTime = 0;

	/**
	 * The first press shows a toast and records the time, and a second press within 2000 ms ends
	 * the process. Since exitTime starts at 0, the first press always takes the toast branch.
	 */
	public void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), R.string.toast_exit, Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			System.exit(0);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A missing TAB_INDEX extra falls back to 0, the first tab.
		int indexID = intent.getIntExtra("TAB_INDEX", 0);
		mTabHost.setCurrentTab(indexID);
	}
}
