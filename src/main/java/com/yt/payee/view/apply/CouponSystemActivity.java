/*
 * Redeems an electronic coupon in steps that share fields. Scanning the coupon code fills number,
 * scanning the payment code fills payid, and the save button then sends both with the entered
 * price. The button tag picks the request: 1002 sends the redemption, and after a failed reply the
 * tag becomes 1001 so the next press checks payment status for the saved order. Replies arrive in
 * onSuccess, which stores or updates a PayOrderInfo row.
 */
package com.yt.payee.view.apply;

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
import com.sitech.oncon.barcode.core.CaptureNumberActivity;
import com.yt.payee.R;
import com.yt.payee.bean.LocalUserData;
import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.businessInterface.ICommonCallback;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.DialogUtil;
import com.yt.payee.common.utils.StringUtil;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.view.custom.ActivityTitle;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.ToastView;

import java.math.BigDecimal;

/**
 * 电子券核销
 */
public class CouponSystemActivity extends BaseActivity implements ICommonCallback {

	@ViewInject(R.id.bt_save)
	private TextView						bt_save;

	@ViewInject(R.id.activityTitleName)
	private ActivityTitle					title;

	@ViewInject(R.id.tv_pouponid)
	private TextView						tv_pouponid;
	@ViewInject(R.id.tv_payid)
	private TextView						tv_payid;
	@ViewInject(R.id.tv_msg)
	private TextView						tv_msg;
	@ViewInject(R.id.et_price)
	private EditText						et_price;
	private String							price;

	/**
	 * Request codes that onActivityResult uses to tell the two scans apart.
	 */
	private final int						res_get_number_code	= 1;

	private final int						res_get_payid_code	= 2;

	Intent									intnet;

	private String							number;

	private String							payid;
	PayOrderInfo						orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_system_layout);
		ViewUtils.inject(this);
		bindViewOnclick(new int[] { R.id.bt_payid, R.id.bt_save, R.id.tv_hexiao });
		// Starts in redemption mode, which onClick reads from this tag.
		bt_save.setTag(1002);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hexiao:
			intnet = new Intent(this, CaptureNumberActivity.class);
			startActivityForResult(intnet, res_get_number_code);
			break;
		case R.id.bt_payid:

			// Reads the shown coupon code, so the payment code can only be scanned after a coupon
			// scan has succeeded.
			number = tv_pouponid.getText().toString();
			if (TextUtils.isEmpty(number)) {
				ToastView.showToastLong("未扫描电子券条码，请先扫描！");
				return;
			}
			intnet = new Intent(this, CaptureNumberActivity.class);
			startActivityForResult(intnet, res_get_payid_code);
			break;
		case R.id.bt_save:
			int tag = (int) bt_save.getTag();
			if (tag == 1002) {
				price = et_price.getText().toString();
				// Accepts integer or decimal text. A decimal is rewritten in the field without
				// trailing zeros, e.g. "1.50" shows as "1.5", while price keeps the typed text
				// that is sent.
				if (!StringUtil.isFloat(price) && !StringUtil.isInt(price)) {
					ToastView.showToastLong("请输入正确金额！");
					return;
				}else if(StringUtil.isFloat(price)){
					et_price.setText(new BigDecimal(price).stripTrailingZeros().toPlainString());
				}
				if (TextUtils.isEmpty(number)) {
					ToastView.showToastLong("未扫描电子券条码，请先扫描！");
					return;
				}
				if (TextUtils.isEmpty(payid)) {
					ToastView.showToastLong("未扫描付款码，请先扫描！");
					return;
				}
				PayeeBusines.useQuan(this, number, price, payid, this);
			} else {
				// orderInfo is only set by a reply, so before one arrives this press does nothing.
				if(orderInfo!=null){
				PayeeBusines.payChargeChk(this, orderInfo.o, this);
				}
			}
			break;
		default:
			break;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == res_get_number_code) {
				// An empty result also overwrites number, clearing an earlier scan, while the
				// shown text keeps the old code.
				number = data.getStringExtra("tran_data");
				if (TextUtils.isEmpty(number)) {
					ToastView.showToastLong("未扫描电子券条码，请先扫描！");
				} else {
					tv_pouponid.setText(number);
				}
			} else if (res_get_payid_code == requestCode) {// 付款码
				payid = data.getStringExtra("tran_data");
				if (TextUtils.isEmpty(payid)) {
					ToastView.showToastLong("未扫描付款码，请先扫描！");
				} else {
					tv_payid.setText(payid);
					tv_msg.setText("电子券条码和付款码扫描成功。");
				}
			}
		}
	}

	@Override
	public void onSuccess(BaseResponse response, int act) {
		ToastView.showToastLong(response.m);
		// Act 8 parses the order from the reply. On success it puts the typed price into j and
		// saves the order with flag 1; otherwise it saves it with flag 0 and switches the button
		// to the status check.
		if (act == 8) {
			if (TextUtils.isEmpty(response.d)) {
				return;
			}
			orderInfo = JSON.parseObject(response.d, PayOrderInfo.class);
			if (response.isSuccess()) {
				orderInfo.j=price;
				createOrder(orderInfo, 1);
				DialogUtil.showMsgDialog(this, response.m, 5, this);
			} else {
				createOrder(orderInfo, 0);
				DialogUtil.showMsgDialog(this, "", 2, this);
				bt_save.setText("查询支付状态");
				bt_save.setTag(1001);
			}
		} else if (act == 9) {
			if (response.isSuccess()) {
				orderInfo = JSON.parseObject(response.d, PayOrderInfo.class);
				orderInfo.payFlag = 1;
				DBDataUtils.update(orderInfo);
				DialogUtil.showMsgDialog(this, response.m, 5, this);
			} else {
				DialogUtil.showMsgDialog(this, "", 2, this);
			}
		}
	}

	private void createOrder(PayOrderInfo payOrder, int payflag) {
		if (payOrder != null) {
			// Stamps the order with the i of LocalUserData's user info, with the given flag, and
			// with times derived from t by DateUtils before saving.
			payOrder.i = "" + LocalUserData.getInstance().getUserInfo().i;
			payOrder.payFlag = payflag;
			payOrder.times=DateUtils.getTimeMillis(payOrder.t, null);
			DBDataUtils.save(payOrder);
		}

	}

	@Override
	public boolean callBack(Context context, Object object, int flag) {
		// An object of 1 or a flag of 1004 closes the screen, while flag 1003 does nothing.
		if (((Integer) object) == 1) {
			finish();
		} else if (flag == 1003) {

		} else if (flag == 1004) {
			finish();
		}
		return false;
	}
}
