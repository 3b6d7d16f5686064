/*
 * End-to-end tests of the apply tab. Each test logs in, opens one tab entry and walks its screens.
 * Scans are played by calling handleDecode on the scan activity, and its result is handed back to
 * the caller with receiveResult. Expected numbers come from the server's seed data, such as card
 * 6200000001 with a balance of 200.00, 500 points and a 9.5折 discount. Every network step is
 * followed by waitFor or waitToast, because replies arrive through the main looper.
 */
package com.yt.payee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sitech.oncon.barcode.core.CaptureActivity;
import com.sitech.oncon.barcode.core.CaptureNumberActivity;
import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.common.utils.StringUtil;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.view.FrameActivity;
import com.yt.payee.view.apply.CouponSystemActivity;
import com.yt.payee.view.apply.MemberActivity;
import com.yt.payee.view.apply.MemberSystemActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Apply tab: member cards and coupon redemption. */
public class ApplyTest extends AppTest {
	/**
	 * One pay code, reused for every scan payment.
	 */
	private static final String PAY_CODE = "280000000000000001";

	/** Logs in, opens the apply tab and clicks one of its entries. */
	private Activity applyEntry(int id, Class<? extends Activity> cls) {
		FrameActivity frame = login();
		((TabHost) frame.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		frame.findViewById(id).performClick();
		return start(frame, cls);
	}

	/** Starts the scan screen the caller asked for, scans the code and hands its result back. */
	private static void scan(Activity caller, String code) {
		CaptureNumberActivity s = (CaptureNumberActivity) start(caller, CaptureNumberActivity.class);
		// handleDecode plays the scanned code and the scan screen sets its result, which back
		// delivers to the caller's onActivityResult.
		s.handleDecode(code);
		back(caller, s);
	}

	private static void back(Activity caller, Activity done) {
		// Passes the request intent, the result code and the result intent, so Robolectric matches
		// the request code the caller used.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Amount, card scan, getUserInfo: returns the member screen, or null when it was not opened. */
	private static MemberActivity card(MemberSystemActivity ms, String price, String card) {
		// Cleared so the wait below sees only a toast from this attempt.
		ShadowToast.reset();
		((EditText) ms.findViewById(R.id.et_price)).setText(price);
		ms.findViewById(R.id.bt_save).performClick();
		scan(ms, card);
		// Either outcome ends the wait: the member screen was requested, or getUserInfo answered
		// with a toast such as 会员卡不存在.
		waitFor(() -> shadowOf(ms).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		return shadowOf(ms).peekNextStartedActivity() == null ? null : (MemberActivity) start(ms, MemberActivity.class);
	}

	private static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Pays a CaptureActivity the member screen opened and returns its result; waits for the refreshed card. */
	private static void payScan(MemberActivity m, String code) {
		CaptureActivity c = (CaptureActivity) start(m, CaptureActivity.class);
		c.handleDecode(code);
		// Waits until the pay screen has finished itself, and only then hands its result back.
		waitFor(c::isFinishing);
		back(m, c);
	}

	@Test
	public void memberPaysByBalanceAndRecharges() {
		MemberSystemActivity ms = (MemberSystemActivity) applyEntry(R.id.rl_coupon, MemberSystemActivity.class);
		MemberActivity m = card(ms, "30", "6200000001");
		assertEquals("余额：200.00", text(m, R.id.tv_balance));
		assertEquals("积分：500", text(m, R.id.tv_integral));
		assertEquals("9.5折", text(m, R.id.tv_sale));
		assertEquals(1, ((GridView) m.findViewById(R.id.gridview_coupon)).getAdapter().getCount()); // Q0002 only: Q0001 needs 50

		m.findViewById(R.id.bt_consume).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick(); // 确认余额消费？
		// With 30 entered and 9.5折, 30 × 0.95 = 28.50 is taken from the balance and 0.00 by scan.
		// The result dialog replaces the progress dialog.
		waitFor(() -> {
			TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg); // null on the progress dialog
			return msg != null && "消费成功，余额支付28.50元，扫码支付0.00元".equals(msg.getText().toString());
		});

		m.findViewById(R.id.bt_recharge).performClick(); // recharges the amount entered
		payScan(m, PAY_CODE);
		// The recharge uses the 30 typed earlier: 200.00 − 28.50 + 30.00 = 201.50.
		waitFor(() -> "余额：201.50".equals(text(m, R.id.tv_balance)));
		assertEquals("充值成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberRules() {
		MemberSystemActivity ms = (MemberSystemActivity) applyEntry(R.id.rl_coupon, MemberSystemActivity.class);
		((EditText) ms.findViewById(R.id.et_price)).setText("abc");
		ms.findViewById(R.id.bt_save).performClick();
		assertEquals("请输入正确金额！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ms).peekNextStartedActivity());
		// a comma is no decimal point; a long amount is kept as typed, less trailing zeros
		ShadowToast.reset();
		((EditText) ms.findViewById(R.id.et_price)).setText("1,5");
		ms.findViewById(R.id.bt_save).performClick();
		assertEquals("请输入正确金额！", ShadowToast.getTextOfLatestToast());
		assertTrue(StringUtil.isFloat("1"));
		((EditText) ms.findViewById(R.id.et_price)).setText("12345678.90");
		ms.findViewById(R.id.bt_save).performClick();
		// The field is rewritten as 12345678.9 and the scan screen is still requested. Consuming
		// that launch keeps the later peeks clean.
		assertEquals("12345678.9", text(ms, R.id.et_price));
		shadowOf(ms).getNextStartedActivity();

		// An unknown card opens nothing and shows a toast instead.
		assertNull(card(ms, "30", "6299999999"));
		assertEquals("会员卡不存在", ShadowToast.getTextOfLatestToast());

		// no balance: the server refuses
		MemberActivity poor = card(ms, "30", "6200000002");
		poor.findViewById(R.id.bt_consume).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		// Card 6200000002 has no balance to pay from.
		waitToast("余额不足，请扫码支付");

		// coupons: tap picks, tap again drops, points drop it; the rest is paid by scan
		MemberActivity m = card(ms, "60", "6200000001");
		GridView grid = m.findViewById(R.id.gridview_coupon);
		CheckBox member = m.findViewById(R.id.cb_member);
		// With 60 entered both coupons qualify, Q0001 included.
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(0);
		// Picking a coupon unchecks the member-discount box, and dropping it checks the box again.
		assertFalse(member.isChecked());
		shadowOf(grid).performItemClick(0);
		assertTrue(member.isChecked());
		shadowOf(grid).performItemClick(1);
		((CheckBox) m.findViewById(R.id.cb_integral)).setChecked(true);
		assertTrue(member.isChecked());
		((CheckBox) m.findViewById(R.id.cb_balance)).setChecked(false);
		m.findViewById(R.id.bt_consume).performClick();
		assertEquals(1001, shadowOf(m).peekNextStartedActivity().getIntExtra("flag", 0));
		payScan(m, PAY_CODE);
		// 500 points pay 5.00 of 57.00, the scan the rest; balance and both coupons stay
		waitFor(() -> "积分：0".equals(text(m, R.id.tv_integral)));
		assertEquals("余额：200.00", text(m, R.id.tv_balance));
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** Scans coupon and pay code on the coupon screen, enters the amount and confirms. */
	private static void redeem(CouponSystemActivity cs, String coupon, String price) {
		// Coupon first, then pay code, then the amount, then confirm.
		cs.findViewById(R.id.tv_hexiao).performClick();
		scan(cs, coupon);
		cs.findViewById(R.id.bt_payid).performClick();
		scan(cs, PAY_CODE);
		((EditText) cs.findViewById(R.id.et_price)).setText(price);
		cs.findViewById(R.id.bt_save).performClick();
	}

	@Test
	public void couponRedeemed() {
		CouponSystemActivity cs = (CouponSystemActivity) applyEntry(R.id.rl_apply, CouponSystemActivity.class);
		redeem(cs, "Q0004", "20");
		waitToast("核销成功");
		// Exactly one stored order matches "1", and it holds the typed "20" in j.
		List<PayOrderInfo> paid = DBDataUtils.exsql("1", null, 0, 0, 0);
		assertEquals(1, paid.size());
		assertEquals("20", paid.get(0).j);
		// Confirming the result dialog closes the coupon screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		assertTrue(cs.isFinishing());
	}

	@Test
	public void couponRules() throws Exception {
		CouponSystemActivity cs = (CouponSystemActivity) applyEntry(R.id.rl_apply, CouponSystemActivity.class);
		cs.findViewById(R.id.bt_payid).performClick();
		// Asking for the pay code before a coupon is scanned is refused with a toast, and no scan
		// screen opens.
		assertEquals("未扫描电子券条码，请先扫描！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cs).peekNextStartedActivity());

		// above the stand-in's no-password limit: stored unpaid, the button turns into a status query
		redeem(cs, "Q0003", "1500");
		waitToast("等待顾客输入支付密码");
		List<PayOrderInfo> orders = DBDataUtils.exsql(null, null, 0, 0, 0);
		assertEquals(1, orders.size());
		// payFlag 0: the order is stored but not yet paid.
		assertEquals(0, orders.get(0).payFlag);
		assertEquals("查询支付状态", text(cs, R.id.bt_save));
		cs.findViewById(R.id.bt_save).performClick();
		// Queried before the customer pays, so the answer is 等待支付.
		waitToast("等待支付");

		// Plays the customer's side: action pay on the stored order's o, so the next query finds
		// it paid.
		post("a", "pay", "o", orders.get(0).o);
		cs.findViewById(R.id.bt_save).performClick();
		waitToast("支付成功");
		orders = DBDataUtils.exsql(null, null, 0, 0, 0);
		assertEquals(1, orders.size());
		// The same order is updated in place to payFlag 1, not stored a second time.
		assertEquals(1, orders.get(0).payFlag);
	}
}
