/*
 * Edits two print preferences, the print count and the auto-print switch. initView loads them into
 * the spinner and the check box, and save writes them back and closes the screen.
 */
package com.yt.payee.view.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;
import com.yt.payee.common.ShareManager;
import com.yt.payee.view.custom.ActivityTitle;
import com.yt.payee.view.custom.BaseActivity;

public class SetPrintActivity extends BaseActivity {

	@ViewInject(R.id.activityTitleName)
	private ActivityTitle title;

	@ViewInject(R.id.spinner1)
	private Spinner spinner1;
	
	@ViewInject(R.id.cb_connect)
	private CheckBox cb_connect;

	public static int type_sumdetail = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_print_layout);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		int count = ShareManager.getInt(this, "key_print_count");
		boolean isChceked = ShareManager.getBooleanValue(this,"key_is_autu_print",false);
		cb_connect.setChecked(isChceked);
		// The count is stored starting from 1 while spinner positions start at 0, so a stored 2
		// selects position 1.
		spinner1.setSelection(count-1);
	}

	@OnClick(R.id.commonBtn)
	public void save(View v) {
		// This is the reverse mapping: a selected item id of 2 is stored as a count of 3.
		int count = (int) (spinner1.getSelectedItemId() + 1);
		ShareManager.setInt(this, "key_print_count", count);
		ShareManager.setBooleanValue(this, "key_is_autu_print", cb_connect.isChecked());
		finish();
	}

}
