/*
 * Keeps process-wide static state. On create it stores the application context and the display
 * width in pixels, then fills the RegisterManager tab list, which is cleared again on terminate.
 * DBVERSION and DBNAMESTRING are plain public statics read elsewhere.
 */
package com.yt.payee.view;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ApplicationApp extends Application {

	public static int SCREEN_WIDTH = 0;

	public static Context context;
	public static int DBVERSION = 2;
	public static String DBNAMESTRING = "com_yt_payee_bean_classity_PayOrderInfo";

	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		initializeVar();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		RegisterManager.getInstance().clear();

	}

	private void initializeVar() {
		RegisterManager.getInstance().initializeAllRegister(getApplicationContext());
	}
}
