/*
 * Turns the text of one scanned customer payment code into a server call chosen by the intent's
 * flag: member consumption, member recharge, or a plain scan payment for price. PayeeBusines
 * answers through onSuccess or onError with an act number. Member calls finish with RESULT_OK,
 * while a paid scan order is rebuilt from the reply, stored, optionally printed and confirmed in a
 * dialog. The payType field links the two halves: handleDecode sets it and saveOrder reads it when
 * the reply comes back.
 */
package com.sitech.oncon.barcode.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yt.payee.R;
import com.yt.payee.bean.LocalUserData;
import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.common.AppInfoStore;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.DialogUtil;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.printer.PrintHelper;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.ToastView;

/**
 * 扫顾客的付款码（摄像头不在此实现，扫到的文字交给 handleDecode）。
 * extras："price" 金额；"flag" 1001 会员扫码消费（另有 "number"、"useCoupon"、"couponID"、"useIntegel"），
 * 1002 会员充值（另有 "number"）；没有 flag 时按 price 扫码收款（payScan）。
 * 1001、1002 成功后以 RESULT_OK 结束。
 */
public class CaptureActivity extends BaseActivity {

	public static final int FLAG_USE_GOLD = 1001;
	public static final int FLAG_CHARGE_GOLD = 1002;

	private String price;
	private int flag;
	/** 从付款码读出的渠道：1 支付宝 2 微信 3 百度 */
	private int payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		price = getIntent().getStringExtra("price");
		// A missing flag reads as 0, which matches neither member constant, so handling falls
		// through to the scan payment or display branches.
		flag = getIntent().getIntExtra("flag", 0);
		if (!TextUtils.isEmpty(price)) {
			((TextView) findViewById(R.id.tv_price)).setText("￥" + price);
		}
	}

	/**
	 * 一次扫码的结果
	 */
	public void handleDecode(String code) {
		if (flag == FLAG_USE_GOLD) {
			// 剩下的金额用扫码付，不再用余额
			PayeeBusines.useGold(this, getIntent().getStringExtra("number"), price, 0,
					getIntent().getIntExtra("useCoupon", 0), getIntent().getStringExtra("couponID"),
					getIntent().getIntExtra("useIntegel", 0), code, this);
		} else if (flag == FLAG_CHARGE_GOLD) {
			PayeeBusines.chargeGold(this, code, getIntent().getStringExtra("number"), price, this);
		} else if (!TextUtils.isEmpty(price)) {
			// Kept in a field because saveOrder needs the channel later, when the server reply
			// comes back.
			payType = getPayType(code);
			PayeeBusines.payScan(this, price, code, 0, payType, this);
		} else {
			// 没有金额时只显示扫到的内容
			ToastView.showToastLong(code);
			finish();
		}
	}

	/**
	 * 付款码前两位：25-30 支付宝 1，10-15 微信 2，其他 百度 3
	 */
	public static int getPayType(String code) {
		int head = -1;
		try {
			// Any failure, such as a null code or one shorter than two characters, leaves head at
			// -1 and so yields 3; for example "28..." gives 1 and "13..." gives 2.
			head = Integer.parseInt(code.substring(0, 2));
		} catch (Exception e) {
		}
		if (head >= 25 && head <= 30) {
			return 1;
		} else if (head >= 10 && head <= 15) {
			return 2;
		}
		return 3;
	}

	@Override
	public void onSuccess(BaseResponse response, int act) {
		// A refused request only shows the server message; the activity stays open and no order is
		// saved.
		if (!response.isSuccess()) {
			ToastView.showToastLong(response.m);
			return;
		}
		if (act == 15 || act == 13) {
			// useGold / chargeGold
			setResult(RESULT_OK);
			finish();
		} else if (act == 3) {
			// payScan：订单已付
			PayOrderInfo payOrder = saveOrder(response.d);
			// Printing depends on the stored key_is_autu_print setting, which defaults to off.
			if (ShareManager.getBooleanValue(this, "key_is_autu_print", false)) {
				PrintHelper.printResult(this, payOrder);
			}
			DialogUtil.showMsgDialog(this, response.m, 5, null);
		}
	}

	@Override
	public void onError(BusinessException e, int act) {
		ToastView.showToastLong(e.getMessage());
	}

	/**
	 * 以服务器回复的订单为准，补上本地字段（条码支付 pt "1"，已付 payFlag 1）后存库
	 */
	private PayOrderInfo saveOrder(String d) {
		PayOrderInfo payOrder = JSON.parseObject(d, PayOrderInfo.class);
		if (payOrder == null) {
			payOrder = new PayOrderInfo();
		}
		// Values from the server win and local ones only fill blanks, so tt falls back to the
		// channel read from the code and t to the current time.
		if (TextUtils.isEmpty(payOrder.tt)) {
			payOrder.tt = String.valueOf(payType);
		}
		if (TextUtils.isEmpty(payOrder.t)) {
			payOrder.t = DateUtils.getNowDate();
		}
		payOrder.pt = "1";
		payOrder.j = price;
		payOrder.payFlag = 1;
		// times comes from t, so a t that does not parse gives 0, which puts the order last in
		// lists sorted by times descending.
		payOrder.times = DateUtils.getTimeMillis(payOrder.t, null);
		payOrder.i = LocalUserData.getInstance().getUserInfo().i + "";
		payOrder.operate_code = AppInfoStore.getLoginUserName();
		DBDataUtils.save(payOrder);
		return payOrder;
	}
}
