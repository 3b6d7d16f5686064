/*
 * Shows the installed version and whether a newer one is available, and offers an update button
 * only in that case. The newer version name and the update details both come from preferences
 * ("new_versionname" and "updateInfo"); tapping the button parses the details and hands them to
 * UpdateManager.
 */
package com.yt.payee.view.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;
import com.yt.payee.bean.classity.Update;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.CommhelperUtil;
import com.yt.payee.common.utils.UpdateManager;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.view.custom.BaseActivity;

public class UpdateActivity extends BaseActivity {
	
	@ViewInject(R.id.tv_update_text)
	private TextView tv_update_text;
	@ViewInject(R.id.tv_update_button)
	private LinearLayout tv_update_button;
	@ViewInject(R.id.tv_version)
	private TextView tv_version;
	@ViewInject(R.id.tv_new)
	private TextView tv_new;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_update_activity);
		ViewUtils.inject(this);
		initData();
	}

	void initData() {
		String curVersionName = CommhelperUtil.getVersionName(this);
		String statusText;
		String newVersionName = ShareManager.getValue(this, "new_versionname");
		// Uses the same test as the settings tab's tv_new marker, so both screens agree on whether
		// an update exists.
		if(CommhelperUtil.compareVersion(newVersionName, curVersionName)){
			statusText = "新版本:"+newVersionName;
			tv_new.setVisibility(View.VISIBLE);
			tv_update_text.setText(getResources().getString(R.string.tv_update_new));
			tv_update_button.setVisibility(View.VISIBLE);
		}else{
			statusText = "最新";
			tv_new.setVisibility(View.GONE);
			tv_update_text.setText(getResources().getString(R.string.tv_update_old));
			tv_update_button.setVisibility(View.GONE);
		}
			
		// statusText is either "新版本:" plus the newer name or "最新", and it is passed as a second
		// format argument after the current version.
		String str_version = String.format(getResources().getString(R.string.set_version), curVersionName,statusText);
		tv_version.setText(str_version);
	}
	
	@OnClick(R.id.tv_update_button)
	public void updateApp(View v){
		String updateInfo = ShareManager.getValue(this, "updateInfo");
		Update update = JSON.parseObject(updateInfo, Update.class);
		// When the parse yields null the tap does nothing; otherwise the update starts directly
		// with the parsed Update and a null third argument.
		if(update != null){
			UpdateManager.getUpdateManager().checkAppUpdate_direct(this,update, null);
		}
	}
	@Override
	public void onSuccess(BaseResponse response, int act) {
		
	}

	@Override
	public void onError(BusinessException e, int act) {
		super.onError(e, act);
	}
}
