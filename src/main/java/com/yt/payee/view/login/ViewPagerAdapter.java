package com.yt.payee.view.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 欢迎引导页的适配器：每页是 WelcomeActivity 填好的一个 View；点最后一页进入登录并关掉引导。
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	private Activity activity;

	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view, 0);
		if (position == views.size() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goLogin();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/** 进入登录界面，引导页不再留在返回栈里 */
	private void goLogin() {
		activity.startActivity(new Intent(activity, LoginActicity.class));
		activity.finish();
	}
}
