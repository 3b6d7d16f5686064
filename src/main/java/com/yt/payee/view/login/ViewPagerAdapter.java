/*
 * Welcome-pager adapter that keeps MyPagerAdapter's view handling and adds one behaviour: the last
 * page becomes clickable and leads to LoginActicity.
 */
package com.yt.payee.view.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.yt.payee.view.custom.MyPagerAdapter;

import java.util.List;

/**
 * 欢迎引导页的适配器：每页是 WelcomeActivity 填好的一个 View；点最后一页进入登录并关掉引导。
 */
public class ViewPagerAdapter extends MyPagerAdapter {

	private Activity activity;

	public ViewPagerAdapter(List<View> views, Activity activity) {
		super(views);
		this.activity = activity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) super.instantiateItem(container, position);
		// Only the last page gets a listener, so earlier pages ignore clicks. Running this again
		// on each instantiation just replaces the same listener.
		if (position == getCount() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goLogin();
				}
			});
		}
		return view;
	}

	/** 进入登录界面，引导页不再留在返回栈里 */
	private void goLogin() {
		activity.startActivity(new Intent(activity, LoginActicity.class));
		activity.finish();
	}
}
