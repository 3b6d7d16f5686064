/*
 * Launch router with no layout. It opens the welcome screen when ShareManager reports a first
 * start, otherwise the login screen, then finishes itself so it does not stay on the back stack.
 */
package com.yt.payee.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.CommhelperUtil;
import com.yt.payee.view.login.LoginActicity;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ShareManager.isFirstOpenApp(this)) {
			goToWelcomeActivity(this);
		} else {
			goToLoginActivity(this);
		}
		this.finish();
	}

	private void goToWelcomeActivity(Activity activity) {
		CommhelperUtil.startWelcomeActivity(activity);

	}

	/*
	 * 跳转到登录界面
	 */
	private void goToLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActicity.class);
		context.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
