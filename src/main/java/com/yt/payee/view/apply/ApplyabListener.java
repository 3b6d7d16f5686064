/*
 * Describes the third tab for RegisterManager. Its title comes from R.string.apply, its icon from
 * a selector drawable, and its content is ApplyFragment; getId returns a fixed text, not a
 * resource id.
 */
package com.yt.payee.view.apply;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yt.payee.R;
import com.yt.payee.businessInterface.ITabInterface;

public class ApplyabListener implements ITabInterface {
	private Context context;

	public ApplyabListener(Context context) {
		this.context = context;
	}

	@Override
	public String getTabName() {
		return context.getString(R.string.apply);
	}

	@Override
	public Drawable getTabIco() {
		return context.getResources().getDrawable(R.drawable.tab3_bg_selector);
	}

	@Override
	public String getId() {
		return "R.drawable.tab3_bg_selector";
	}

	@Override
	public Class<?> getFrameClass() {
		return ApplyFragment.class;
	}

}
