/*
 * Shows the registration layout, with a login-name input, a terms check box and a register button.
 * The two clickable views route their clicks to onClick through bindViewOnclick, and pressing
 * register reads the entered name into userID.
 */
package com.yt.payee.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.yt.payee.R;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.SettingInputItemView;

public class RegisterActicity extends BaseActivity {
	
	private SettingInputItemView inputLoginName;
	
	/**
	 * 阅读相关条款check
	 */
	private CheckBox cbRead;
	
	private Button btnRegister;
	
	/**
	 * 用户ID
	 */
	private String userID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_register_layout);
		initView();
	}
	
	private void initView()
	{
		inputLoginName = (SettingInputItemView)findViewById(R.id.inputLoginName);
		
		cbRead = (CheckBox)findViewById(R.id.cbRead);
		btnRegister = (Button)findViewById(R.id.btnRegister);
		
		// Both views send clicks to onClick below; a click on the check box goes to the default
		// branch.
		bindViewOnclick(new View[]{cbRead,btnRegister});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
		case R.id.btnRegister:
			// The entered name is kept in the userID field.
			userID = inputLoginName.getInputContent();
			if (TextUtils.isEmpty(userID))
			{
				
			}
			break;

		default:
			break;
		}
    }

    @Override
    public void onSuccess(BaseResponse response, int act) {
		if (response!=null ) {
			if (response.isSuccess()) {
				
			}
		}
    }
    
    @Override
    public void onError(BusinessException e, int act) {
    }
}
