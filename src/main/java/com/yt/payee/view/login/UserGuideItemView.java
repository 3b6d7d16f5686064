/*
 * Builds one guide page: it inflates a layout holding an image, shows the image resource for its
 * position and, on the last position only, reveals a start button that calls the listener.
 */
package com.yt.payee.view.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yt.payee.R;
import com.yt.payee.businessInterface.OnToTabhostListener;

import java.util.ArrayList;

public class UserGuideItemView extends LinearLayout
{
	private int positionView;
	private ArrayList<Integer> imgLists;
	private OnToTabhostListener mOnToTabhostListener;
	
	private void layoutInit(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.baseframework_user_guide_item_view, this, true);
	}
	
	public UserGuideItemView(Context context, int position,ArrayList<Integer> imgLists ,
			final OnToTabhostListener onToTabhostListener)
	{
		super(context);
		positionView = position;
		this.imgLists = imgLists;
		mOnToTabhostListener = onToTabhostListener;
		layoutInit(context);
		// onFinishInflate is called by hand because the framework calls it only when inflating
		// from XML; it needs positionView and imgLists set and the layout inflated first.
		onFinishInflate();
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		ImageView imageView =  (ImageView) findViewById(R.id.welcome_img);
		imageView.setImageResource(imgLists.get(positionView));
		// With three images, only position 2 shows the button.
		if (positionView == imgLists.size() - 1)
		{
			 View  btn_StartExp = findViewById(R.id.btn_StartExp);
			 btn_StartExp.setVisibility(View.VISIBLE);
			 btn_StartExp.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// With a null listener the button does nothing.
					if (mOnToTabhostListener != null)
					{
						mOnToTabhostListener.onToTabhost();
					}
				}
			});
		}
	}
}
