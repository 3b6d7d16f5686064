/*
 * Keeps a single listener. With no listener set, size changes go only to the superclass.
 */
package com.yt.payee.view.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 占满窗口的空白视图：软键盘弹出时窗口变矮、收起时变高，由 onSizeChanged 的高度差告诉监听者。
 */
public class SoftKeyBoardSatusView extends LinearLayout {

	/** 软键盘显示/隐藏的监听 */
	public interface SoftkeyBoardListener {

		/** 每次尺寸变化都会回调 */
		void keyBoardStatus(int w, int h, int oldw, int oldh);

		/** 软键盘弹出，move 为视图变矮的像素 */
		void keyBoardVisable(int move);

		/** 软键盘收起，move 为视图变高的像素 */
		void keyBoardInvisable(int move);
	}

	private SoftkeyBoardListener listener;

	public SoftKeyBoardSatusView(Context context) {
		super(context);
	}

	public SoftKeyBoardSatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSoftKeyBoardListener(SoftkeyBoardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener == null) {
			return;
		}
		// keyBoardStatus gets every change, the first layout included, before the filter below.
		listener.keyBoardStatus(w, h, oldw, oldh);
		// 第一次布局（oldh 为 0）和只变宽度都不是键盘引起的
		if (oldh == 0 || oldw != w) {
			return;
		}
		// For example, oldh 1800 and h 1100 call keyBoardVisable(700); going back to 1800 calls
		// keyBoardInvisable(700). Equal heights call neither.
		if (h < oldh) {
			listener.keyBoardVisable(oldh - h);
		} else if (h > oldh) {
			listener.keyBoardInvisable(h - oldh);
		}
	}
}
