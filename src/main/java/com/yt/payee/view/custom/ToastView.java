/*
 * Shows short or long toasts through one Toast built on first use of the class from
 * ApplicationApp.context, so each call swaps the text and duration of that instance rather than
 * stacking new toasts.
 */
package com.yt.payee.view.custom;

import android.widget.Toast;

import com.yt.payee.view.ApplicationApp;

public class ToastView {
	private static Toast toast = Toast.makeText(ApplicationApp.context, "",
			Toast.LENGTH_SHORT);
    
	public static void showToastLong(int rId){
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setText(rId);
		toast.show();
	}
	public static void showToastShort(int rId){
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(rId);
		toast.show();
	}
	public static void showToastShort(String rId){
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(rId);
		toast.show();
	}
	public static void showToastLong(String rId){
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setText(rId);
		toast.show();
	}
}
