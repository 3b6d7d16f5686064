/*
 * Describes the statistics tab for the tab host: its label from R.string.sum, its icon from the
 * tab2_bg_selector drawable, and SumFragment as its page class.
 */
package com.yt.payee.view.sum;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yt.payee.R;
import com.yt.payee.businessInterface.ITabInterface;

/**
 * 第二个标签：统计，显示 SumFragment。
 */
public class SumTabListener implements ITabInterface {
	private Context context;

	public SumTabListener(Context context) {
		this.context = context;
	}

	@Override
	public String getTabName() {
		// Read from resources on each call, so it follows the current locale.
		return context.getString(R.string.sum);
	}

	@Override
	public Drawable getTabIco() {
		return context.getResources().getDrawable(R.drawable.tab2_bg_selector);
	}

	@Override
	public String getId() {
		// 与其他标签一样，返回资源名的文字，不是资源值
		return "R.drawable.tab2_bg_selector";
	}

	@Override
	public Class<?> getFrameClass() {
		return SumFragment.class;
	}

}
