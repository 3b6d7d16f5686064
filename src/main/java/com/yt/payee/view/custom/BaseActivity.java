/*
 * Serves as a common base for screens. It drops the window title bar, reports resume and pause to
 * StatisiticUtil, finishes on back press, and lets subclasses route clicks from many views to
 * their own onClick override through bindViewOnclick. The network callback methods are empty, for
 * subclasses to override where needed.
 */
package com.yt.payee.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.common.utils.StatisiticUtil;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.common.utils.http.BusinessResolver;

public class BaseActivity extends Activity implements View.OnClickListener,BusinessResolver.BusinessCallback<BaseResponse>,StatisiticUtil.StatisticKey{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is set, so subclasses need to call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every subclass reports under the same name, BaseActivity, not its own class name.
		StatisiticUtil.onResume(this, BaseActivity.class.getSimpleName());
	}

	protected void intentTo(Context c,String action){
		Intent i = new Intent(action);
		c.startActivity(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisiticUtil.onPause(this, BaseActivity.class.getSimpleName());
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Each id must exist in the current layout; otherwise findViewById returns null and the call
	 * throws.
	 */
	public void bindViewOnclick(int... ids ){
		if(null!= ids){
			for(int id : ids){
				findViewById(id).setOnClickListener(this);
			}
		}
	}
	public void bindViewOnclick(View ... views ){
		if(null!= views){
			for(View view:views){
				view.setOnClickListener(this);
			}
		}
	}
	@Override
	public void onSuccess(BaseResponse t, int act) {
	}

	@Override
	public void onError(BusinessException e, int act) {

	}

}
