/*
 * One screen edits the merchant name, the merchant number or the login password, chosen by the
 * "flag" extra kept in doWhat; initValues sets the labels and layout for that mode and save acts
 * on it. A new name is only written to preferences. A new number and a password change go out
 * through PayeeBusines with this activity as the callback, and onSuccess handles act codes 1 and
 * 2. Both end by restarting at the login screen, act 1 through the dialog that is given callBack.
 */
package com.yt.payee.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;
import com.yt.payee.bean.LocalUserData;
import com.yt.payee.bean.classity.KeyInfo;
import com.yt.payee.bean.classity.UserInfo;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.businessInterface.ICommonCallback;
import com.yt.payee.common.AppInfoStore;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.DialogUtil;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.view.ApplicationApp;
import com.yt.payee.view.custom.ActivityTitle;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.ToastView;
import com.yt.payee.view.login.LoginActicity;

public class SetMerchantActivity extends BaseActivity implements ICommonCallback {

	@ViewInject(R.id.activityTitleName)
	private ActivityTitle title;

	@ViewInject(R.id.lear_updatename)
	private View lear_update_name;

	@ViewInject(R.id.lear_update_pws)
	private View lear_update_pws;

	@ViewInject(R.id.tv_old_name)
	private TextView tv_old_name;

	@ViewInject(R.id.tv_new_name)
	private TextView tv_new_name;

	@ViewInject(R.id.tv_old_namevalue)
	private TextView tv_old_namevalue;

	@ViewInject(R.id.et_new_namevalue)
	private EditText et_new_namevalue;
	@ViewInject(R.id.et_old_pws)
	private EditText et_old_pws;
	@ViewInject(R.id.et_new_pws)
	private EditText et_new_pws;

	@ViewInject(R.id.et_new_pws1)
	private EditText et_new_pws1;

	private String doWhat = "";
	public static int type_sumdetail = 101;
	private UserInfo userInfo = LocalUserData.getInstance().getUserInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_merchant_layout);
		ViewUtils.inject(this);
		doWhat = getIntent().getStringExtra("flag");
		initValues();
	}

	void initValues() {
		// An unknown or missing flag matches no branch, which leaves the layout's defaults in
		// place and makes save do nothing.
		if ("values_merchant_name".equals(doWhat)) {
			tv_old_name.setText("原商户名称");
			tv_new_name.setText("新商户名称");
			title.setTitleName("修改商户名称");
			String oldBusName = ShareManager.getValue(this, "user_name");
			// Falls back to the name in userInfo when no name has been saved locally.
			if (TextUtils.isEmpty(oldBusName)) {
				oldBusName = userInfo.n;
			}
			tv_old_namevalue.setText(oldBusName);
			et_new_namevalue.setHint("请输入新的商户名称");
		}

		else if ("values_merchant_number".equals(doWhat)) {
			tv_old_name.setText("原商户号");
			tv_new_name.setText("新商户号");
			title.setTitleName("修改商户号");
			String bus_code = ShareManager.getValue(this, "user_code");
			tv_old_namevalue.setText(bus_code);
			et_new_namevalue.setHint("请输入新的商户号");
		}
		else if ("values_merchant_pws".equals(doWhat)) {

			title.setTitleName("修改密码");
			lear_update_name.setVisibility(View.GONE);
			lear_update_pws.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.commonBtn)
	public void save(View v) {
		if ("values_merchant_name".equals(doWhat)) {
			String str_newname = et_new_namevalue.getText().toString();
			if (TextUtils.isEmpty(str_newname)) {
				ToastView.showToastLong("请输入新的商户名称");
			}
			else {
				ShareManager.setValue(this, "user_name", str_newname);
				finish();
			}
		}

		else if ("values_merchant_number".equals(doWhat)) {

			String str_new_bus_code = et_new_namevalue.getText().toString();
			if (TextUtils.isEmpty(str_new_bus_code)) {
				ToastView.showToastLong("请输入新的商户号");
			}
			else {
				// Only the request is sent here; nothing is stored until onSuccess receives the
				// key for this number.
				PayeeBusines.requestUserKey(this, str_new_bus_code, this);
			}

		}
		
		else if ("values_merchant_pws".equals(doWhat)) {
			String username = AppInfoStore.getLoginUserName();
			String passwd = et_old_pws.getText().toString();
			String newPw = et_new_pws.getText().toString();
			String newPw1 = et_new_pws1.getText().toString();
			
			// Checks run in order and stop at the first failure: old password, new password, then
			// a non-empty confirmation equal to the new one, so "abc1" with a confirmation of
			// "abc2" fails the last check.
			if(TextUtils.isEmpty(passwd)){
				ToastView.showToastLong("请输入原密码！");
				return;
			}
			if(TextUtils.isEmpty(newPw)){
				ToastView.showToastLong("请输入新密码！");
				return;
			}
			if(TextUtils.isEmpty(newPw1) || !newPw.equals(newPw1)){
				ToastView.showToastLong("请确认新密码是否一致！");
				return;
			}
			PayeeBusines.chgPwd(this, username, passwd, newPw, this);
		}
	}

	@Override
	public void onSuccess(BaseResponse response, int act) {
		if (response != null && response.isSuccess()) {
			if (act == 1) {
				// The new key is saved under the text the field holds when the response arrives;
				// the field is read again here rather than kept from save.
				KeyInfo keyInfo = JSON.parseObject(response.d, KeyInfo.class);
				AppInfoStore.saveKeyMsg(et_new_namevalue.getText().toString(), keyInfo);
				DialogUtil.showMsgDialog(this, "", 4, this);
			}
			else if (act == 2) {
				// After a password change the stored "pass" value is emptied, the login screen is
				// started in a new task and this process is killed.
				ShareManager.setValue(ApplicationApp.context, "pass", "");
				Intent intent = new Intent(this, LoginActicity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		else if (response != null)
			ToastView.showToastLong(response.m);
	}

	@Override
	public void onError(BusinessException e, int act) {

	}

	/**
	 * Clears the stored login data, starts the login screen in a new task and kills the process.
	 */
	@Override
	public boolean callBack(Context context, Object object, int flag) {
		AppInfoStore.clearLoginMsg();
		Intent intent = new Intent(this, LoginActicity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		return false;
	}
}
