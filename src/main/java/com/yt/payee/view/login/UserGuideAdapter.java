/*
 * Pages a list of guide image resources in a ViewPager, making one UserGuideItemView per position
 * and handing each the listener, so the last page's start button can reach it. The page count is
 * fixed from the list size at construction, so the list must not grow or shrink afterwards.
 */
package com.yt.payee.view.login;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yt.payee.businessInterface.OnToTabhostListener;

import java.util.ArrayList;

/** 
 * 用户指南的适配器--继承PagerAdapter <br>
 */
public class UserGuideAdapter extends PagerAdapter
{
	
	private Context context;
	private OnToTabhostListener mOnToTabhostListener;
	private ArrayList<Integer> imgLists;
	private int bgSize;
	
	public UserGuideAdapter(Context context, ArrayList<Integer> bgRes , OnToTabhostListener onToTabhostListener)
	{
		// The size is read once here, and getCount returns it.
		this.bgSize = bgRes.size();
		this.context = context;
		this.imgLists = bgRes;
		mOnToTabhostListener = onToTabhostListener;
	}
	
	@Override
	public int getCount()
	{
		return bgSize;
	}
	
	@Override
	public Object instantiateItem(View container, int position)
	{
		UserGuideItemView userGuideItemView = new UserGuideItemView(context, position,imgLists , mOnToTabhostListener);
		((ViewPager)container).addView(userGuideItemView, 0);
		return userGuideItemView;
	}
	
	/**
	 * 销毁position位置的界面
	 * 
	 * @param container
	 * @param position
	 * @param object
	 */
	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager)container).removeView((View)object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as the key, so an identity comparison
		// matches a page to its key.
		return view == object;
	}
	
	
}
