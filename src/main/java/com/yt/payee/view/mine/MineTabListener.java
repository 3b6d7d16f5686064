/*
 * Supplies the "mine" tab through ITabInterface: a name and an icon resolved from the given
 * context, a fixed id string, and MineFragment as the fragment class to show.
 */
package com.yt.payee.view.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yt.payee.R;
import com.yt.payee.businessInterface.ITabInterface;

public class MineTabListener implements ITabInterface {
	private Context context;
	public MineTabListener(Context context){
		this.context = context;
	}
	@Override
	public String getTabName() {
		return context.getString(R.string.mine);
	}

	@Override
	public Drawable getTabIco() {
		return context.getResources().getDrawable(R.drawable.tab4_bg_selector);
	}

	@Override
	public String getId() {
		return "R.drawable.tab4_bg_selector";
	}

	@Override
	public Class<?> getFrameClass() {
		return MineFragment.class;
	}

}
