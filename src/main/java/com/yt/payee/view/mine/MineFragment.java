/*
 * Builds the settings tab. It shows operator and account details, merchant values kept in
 * ShareManager preferences, an auto-login switch, the printer connection state and a marker for an
 * available update, and opens the merchant, password, print, update and about screens on click.
 * One listener handles both check boxes. The login box is written straight to preferences, while
 * the printer box drives connecting and disconnecting through the shared static PrintHelper.pl and
 * PrintHelper.deviceList. setting_status links the picker dialog to that listener, so unchecking
 * the box from the dialog does not disconnect.
 */
package com.yt.payee.view.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;
import com.yt.payee.bean.LocalUserData;
import com.yt.payee.bean.classity.UserInfo;
import com.yt.payee.common.AppInfoStore;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.CommhelperUtil;
import com.yt.payee.printer.PrintHelper;
import com.yt.payee.printer.PrinterClassFactory;
import com.yt.payee.view.custom.SettingItemView;

public class MineFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
	@ViewInject(R.id.lear_merchant_name)
	private SettingItemView lear_merchant_name;
	
	@ViewInject(R.id.lear_merchant_number)
	private SettingItemView lear_merchant_number;
	
	@ViewInject(R.id.cb_is_login)
	private CheckBox cb_is_login;

	@ViewInject(R.id.cbConn)
	private CheckBox cbConn;

	@ViewInject(R.id.tv_user_code)
	private TextView tv_user_code;
	
	@ViewInject(R.id.tv_user)
	private TextView tv_user;
	
	@ViewInject(R.id.tv_login_date)
	private TextView tv_login_date;
	
	@ViewInject(R.id.tv_new)
	private TextView tv_new;

	private Context mAppContext;
	private String curVersionName = "";
	private String newVersionName = "";
	/**
	 * Taken from the LocalUserData singleton when the fragment is constructed; initView shows the
	 * object held at that moment.
	 */
	private UserInfo userInfo = LocalUserData.getInstance().getUserInfo();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.baseframework_main_activity, container, false);
		ViewUtils.inject(this, view);
		this.mAppContext = getActivity();
		initView();
		return view;
	}

	private void initView() {
	
		tv_user.setText("操作员号："+userInfo.i);
		tv_login_date.setText("上次登录："+userInfo.d1);
		tv_user_code.setText("账号："+AppInfoStore.getLoginUserName());
		
		lear_merchant_number.setBussinessDesc(ShareManager.getValue(mAppContext, "user_code"));
		boolean isAutoLogin = ShareManager.getBooleanValue(mAppContext, "key_is_open_login", false);
		cb_is_login.setChecked(isAutoLogin);
		cb_is_login.setOnCheckedChangeListener(this);
		// Guard for deletePrinter: unchecking cbConn disconnects only while this is 0. The state
		// below is restored before the listener is registered, so the guard starts open.
		setting_status = 0;
		String name = ShareManager.getValue(mAppContext, "printerName");
		// The box shows connected only when a printer name is stored, the shared printer object
		// exists and it reports open; if any of these is missing, it shows the unconnected state.
		if (TextUtils.isEmpty(name) || PrintHelper.pl == null
				|| !PrintHelper.pl.IsOpen()) {
			cbConn.setText("未连接");
			cbConn.setChecked(false);
		} else {
			cbConn.setText("已连接" + name);
			cbConn.setChecked(true);
		}
		// Likewise after setChecked, so showing the printer's state does not open the picker.
		cbConn.setOnCheckedChangeListener(this);
		
		curVersionName = CommhelperUtil.getVersionName(mAppContext);
		newVersionName = ShareManager.getValue(mAppContext, "new_versionname");
		// tv_new is shown when compareVersion(newVersionName, curVersionName) returns true; the
		// newer name is read from the stored "new_versionname" preference.
		if(CommhelperUtil.compareVersion(newVersionName, curVersionName)){
			tv_new.setVisibility(View.VISIBLE);	
		}else{
			tv_new.setVisibility(View.GONE);
		}
	}
	
	@OnClick(R.id.lear_updateVersions)
	public void goUpdateView(View v){
		startActivity(new Intent(mAppContext,UpdateActivity.class));
	}
	
	@OnClick(R.id.lear_merchant_number)
	public void setMerchantNumber(View v) {
		Intent mIntent = new Intent(mAppContext, SetMerchantActivity.class);
		mIntent.putExtra("flag", "values_merchant_number");
		startActivity(mIntent);
	}

	@OnClick(R.id.lear_merchant_name)
	public void setMerchantName(View v) {
		Intent mIntent = new Intent(mAppContext, SetMerchantActivity.class);
		mIntent.putExtra("flag", "values_merchant_name");
		startActivity(mIntent);
	}
	@OnClick(R.id.lear_update_pws)
	public void updatePWS(View v) {
		Intent mIntent = new Intent(mAppContext, SetMerchantActivity.class);
		mIntent.putExtra("flag", "values_merchant_pws");
		startActivity(mIntent);
	}

	@OnClick(R.id.lear_xiaoliang)
	public void setPrint(View v) {
		Intent mIntent = new Intent(mAppContext, SetPrintActivity.class);
		mIntent.putExtra("flag", "values_merchant_pws");
		startActivity(mIntent);
	}
	

	@OnClick(R.id.lear_version_about)
	public void goAboutUs(View v){
		startActivity(new Intent(mAppContext,AboutActivity.class));
	}
	
	@OnClick(R.id.finbtn)
	public void logout(View v){
		getActivity().finish();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume, so a name saved by SetMerchantActivity under "user_name"
		// shows on return; the merchant number is set only in initView.
		lear_merchant_name.setBussinessDesc(ShareManager.getValue(mAppContext, "user_name"));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (buttonView == cb_is_login) {
			ShareManager.setBooleanValue(mAppContext, "key_is_open_login", isChecked);
		}
		else if (buttonView == cbConn) {
			// setting_status is set to 1 before the picker opens. If the dialog is cancelled, its
			// setChecked(false) re-enters this method with the guard closed, so deletePrinter is
			// skipped.
			if (isChecked) {
				setting_status = 1;
				selectPrinter();
			} else {
				// An uncheck by the user arrives with setting_status 0 and disconnects; the same
				// event raised by the dialog's cancel arrives with 1 and is ignored.
				if (setting_status == 0) {
					deletePrinter();
				}
			}
		}

	}

	/**
	 * Index into PrintHelper.deviceList of the printer picked in the dialog; -1 means the list was
	 * empty.
	 */
	private int selectedIndex = -1;
	private int setting_status = 0;

	/**
	 * Refreshes the device list, then shows a single-choice dialog of "name\naddress" rows;
	 * confirm connects to the chosen printer and cancel unchecks the box.
	 */
	public void selectPrinter() {
		getPrinters();
		int dlen = PrintHelper.deviceList.size();
		// Matches the dialog's initial checked item 0, so confirming without tapping a row picks
		// the first printer; with no devices it stays -1 and confirm only shows a toast.
		if (dlen > 0) {
			selectedIndex = 0;
		} else {
			selectedIndex = -1;
		}
		String[] arr = new String[dlen];
		for (int i = 0; i < dlen; i++) {
			arr[i] = PrintHelper.deviceList.get(i).deviceName + "\n"
					+ PrintHelper.deviceList.get(i).deviceAddress;
		}
		AlertDialog dialog = new AlertDialog.Builder(mAppContext)
				.setIcon(android.R.drawable.arrow_down_float).setTitle("选择打印机")
				.setSingleChoiceItems(arr, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedIndex = which;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (selectedIndex == -1) {
							Toast.makeText(mAppContext, "请选择打印机", Toast.LENGTH_SHORT).show();
						} else {
							selectedPrinter(PrintHelper.deviceList.get(selectedIndex).deviceName, PrintHelper.deviceList
									.get(selectedIndex).deviceAddress);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Order matters here. setChecked(false) fires onCheckedChanged while
						// setting_status is still 1, so no disconnect happens; resetting to 0
						// afterwards reopens the guard for later unchecks.
						cbConn.setChecked(false);
						setting_status = 0;
					}
				}).create();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = 100;
		params.height = 300;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		dialog.show();
	}

	/**
	 * Creates and opens the shared printer object if needed, scans, and replaces
	 * PrintHelper.deviceList with the scan's list; clearing first empties the previous list
	 * object.
	 */
	public void getPrinters() {
		if (PrintHelper.deviceList != null) {
			PrintHelper.deviceList.clear();
		}
		if (PrintHelper.pl == null) {
			PrintHelper.pl = PrinterClassFactory.create(0, mAppContext, new Handler(), new Handler());
		}
		if (!PrintHelper.pl.IsOpen()) {
			PrintHelper.pl.open(mAppContext);
		}
		PrintHelper.pl.scan();

		PrintHelper.deviceList = PrintHelper.pl.getDeviceList();
	}

	/**
	 * Stores the choice with PrintHelper.setPrintValues (flag 1), labels the box and reopens the
	 * guard, then connects by address, creating and opening the printer object first if needed.
	 */
	private void selectedPrinter(String name, String address) {
		PrintHelper.setPrintValues(mAppContext, 1, name, address);
		cbConn.setText("已连接" + name);
		setting_status = 0;
		if (PrintHelper.pl == null) {
			PrintHelper.pl = PrinterClassFactory.create(0, mAppContext, new Handler(), new Handler());
		}
		if (!PrintHelper.pl.IsOpen()) {
			PrintHelper.pl.open(mAppContext);

		}
		PrintHelper.pl.connect(address);
	}

	/**
	 * Stores flag 0 with an empty name and address, disconnects, and drops the shared printer
	 * object so that the next getPrinters or selectedPrinter creates a fresh one.
	 */
	private void deletePrinter() {
		PrintHelper.setPrintValues(mAppContext, 0, "", "");
		if (PrintHelper.pl != null) {
			 PrintHelper.pl.disconnect();
		}
		PrintHelper.pl =null;
	}

}
