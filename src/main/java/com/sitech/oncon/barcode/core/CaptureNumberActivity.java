/*
 * Returns each scanned text unchanged to the caller; nothing here parses, checks or charges it.
 */
package com.sitech.oncon.barcode.core;

import android.content.Intent;
import android.os.Bundle;

import com.yt.payee.R;
import com.yt.payee.view.custom.BaseActivity;

/**
 * 扫一个号码（会员卡号、电子券、付款码）交回调用方（摄像头不在此实现，扫到的文字交给 handleDecode）：
 * 以 RESULT_OK 结束，号码在 extra "tran_data"。
 */
public class CaptureNumberActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_number);
	}

	/**
	 * 一次扫码的结果
	 */
	public void handleDecode(String code) {
		// A new Intent holds only the scanned code, so the caller gets back no other extras.
		Intent data = new Intent();
		data.putExtra("tran_data", code);
		setResult(RESULT_OK, data);
		finish();
	}
}
