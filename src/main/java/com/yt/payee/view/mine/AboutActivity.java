/*
 * Shows the app's version on the about screen. onCreate inflates the layout and binds the
 * annotated views with ViewUtils.inject before calling initData, which reads the version name
 * through CommhelperUtil and writes it into tv_version.
 */
package com.yt.payee.view.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yt.payee.R;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.common.utils.CommhelperUtil;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.view.custom.BaseActivity;

public class AboutActivity extends BaseActivity {
	
	@ViewInject(R.id.tv_version)
	private TextView tv_version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_activity);
		ViewUtils.inject(this);
		initData();
	}

	void initData() {
		String versionName = CommhelperUtil.getVersionName(this);
	
		
		// The set_version string resource is used as a format pattern, with the version name as
		// its argument.
		String str_version = String.format(getResources().getString(R.string.set_version), versionName);
		tv_version.setText(str_version);
	}
	@Override
	public void onSuccess(BaseResponse response, int act) {

	}

	@Override
	public void onError(BusinessException e, int act) {
		super.onError(e, act);
	}
}
