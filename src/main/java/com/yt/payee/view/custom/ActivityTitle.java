/*
 * Title bar that inflates baseframework_layout_title into itself and sets up its three text views
 * from LayoutTitle attributes in the constructor. The back view always finishes the hosting
 * Activity. The right view gets a handler only when onClickRight names a method, which is looked
 * up by reflection at click time.
 */
package com.yt.payee.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.payee.R;

import java.lang.reflect.Method;

/**
 * 标题栏：左边返回（结束所在 Activity），中间标题，右边文字按钮。
 * 属性取自 LayoutTitle：titleName、btnBackVisibility、btnRightVisibility、btnRightText、onClickRight（所在 Activity
 * 里参数为 View 的方法名）、btnLeftText。右边按钮 iTvTitleRight 也可由页面自己 findViewById 后设监听。
 */
public class ActivityTitle extends LinearLayout {

	private TextView tv_TitleName;
	private TextView iTvTitleLeft;
	private TextView iTvTitleRight;

	public ActivityTitle(Context context) {
		this(context, null);
	}

	public ActivityTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.baseframework_layout_title, this, true);
		tv_TitleName = (TextView) findViewById(R.id.tv_TitleName);
		iTvTitleLeft = (TextView) findViewById(R.id.iTvTitleLeft);
		iTvTitleRight = (TextView) findViewById(R.id.iTvTitleRight);

		// 返回：结束所在的 Activity
		iTvTitleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// getContext may be a wrapper rather than the Activity; then the back press does
				// nothing.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});

		// Only attributes set in XML appear in getIndexCount, so unset ones keep the layout's own
		// text and visibility.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LayoutTitle);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.LayoutTitle_titleName:
				tv_TitleName.setText(a.getString(attr));
				break;
			case R.styleable.LayoutTitle_btnBackVisibility:
				// Read as an int, so the value must be View.VISIBLE, INVISIBLE or GONE (0, 4 or
				// 8).
				iTvTitleLeft.setVisibility(a.getInt(attr, View.VISIBLE));
				break;
			case R.styleable.LayoutTitle_btnRightVisibility:
				iTvTitleRight.setVisibility(a.getInt(attr, View.GONE));
				break;
			case R.styleable.LayoutTitle_btnRightText:
				iTvTitleRight.setText(a.getString(attr));
				break;
			case R.styleable.LayoutTitle_onClickRight:
				setOnClickRight(a.getString(attr));
				break;
			case R.styleable.LayoutTitle_btnLeftText:
				iTvTitleLeft.setText(a.getString(attr));
				break;
			default:
				break;
			}
		}
		a.recycle();
	}

	/**
	 * 右边按钮点击时调用所在 Context 里名为 methodName、参数为 View 的方法（同 android:onClick）
	 */
	private void setOnClickRight(final String methodName) {
		// No listener is set for a null name, which leaves the view free for a page's own
		// listener.
		if (methodName == null) {
			return;
		}
		iTvTitleRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Looked up on every click with getMethod, so the method must be public and
					// take exactly one View. A missing or throwing method becomes an
					// IllegalStateException raised from the click.
					Method method = getContext().getClass().getMethod(methodName, View.class);
					method.invoke(getContext(), v);
				} catch (Exception e) {
					throw new IllegalStateException("onClickRight: " + methodName, e);
				}
			}
		});
	}

	/** 设置标题文字 */
	public void setTitleName(String name) {
		tv_TitleName.setText(name);
	}
}
