/*
 * Builds a focusable drop-down menu from popu_layout with three entries, return, order state and
 * print order. It reports which entry was tapped to a PWOnClickListener as one of the POPUP_
 * codes. The constructor inflates the layout and creates the PopupWindow, and showAsDropDown
 * anchors the menu under a given view. Each recognised tap closes the menu before it calls the
 * listener.
 */
package com.yt.payee.view.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.yt.payee.R;

public class PopupWindowCustom  implements View.OnClickListener  ,PopupWindow.OnDismissListener  {
	private View layout;
	public static int POPUP_QUERY_ORDER_STATE = 0x001;
	public static int POPUP_PRINT_ORDER = 0x002;
    public static int POPUP_RETURN = 0x003;
	public PopupWindowCustom (Context mContext) {
		LayoutInflater inflater;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popu_layout, null, false);
		// The window is created here, so showAsDropDown and onClick can rely on menuDialog.
		showPopuCollect();
	}

	public  void showPopuCollect(){
		layout.findViewById(R.id.tv_order_state).setOnClickListener(this);
		layout.findViewById(R.id.tv_return).setOnClickListener(this);
		layout.findViewById(R.id.tv_print_order).setOnClickListener(this);
		menuDialog = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		menuDialog.setFocusable(true);
		// 设置一个空的背景，点击寝脱窗口范围自动寝脱窗体
		menuDialog.setBackgroundDrawable(new BitmapDrawable());
		menuDialog.setOnDismissListener(this);
		menuDialog.setAnimationStyle(R.style.CollectAnimation);
	}

	private  PopupWindow menuDialog;

	public void showAsDropDown(View v){
		menuDialog.showAsDropDown(v);
		// Refreshes the window's layout after it is shown.
		menuDialog.update();
	}

	public void dismiss(){
		if(menuDialog!=null)
		menuDialog.dismiss();
	}

	@Override
	public void onDismiss() {
		
	}

	@Override
	public void onClick(View v) {
		// Without a listener, taps do nothing and the menu stays open.
		if(resultLis!=null)
		switch (v.getId()) {
		case R.id.tv_return :
			// Dismiss comes first, so the listener runs with the menu already closed.
			menuDialog.dismiss(); 
			resultLis.OnClickPos( POPUP_RETURN);
			break;
		case R.id.tv_order_state : 
			menuDialog.dismiss();
			resultLis.OnClickPos(POPUP_QUERY_ORDER_STATE);
			break;
		case R.id.tv_print_order : 
			menuDialog.dismiss();
			resultLis.OnClickPos(POPUP_PRINT_ORDER);
			break;

		default:
			break;
		}
		
	}
	private PWOnClickListener resultLis;
	
	public void setOnChangedListener(PWOnClickListener listener){
		this.resultLis = listener;
	}
	
	public interface PWOnClickListener{
		public void OnClickPos(int pos);
	}
	
}
