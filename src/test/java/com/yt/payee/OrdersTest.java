/*
 * Tests the order book, its filter screen, the order detail screen and the shift summary. Each
 * test first makes orders with order(), which posts a payment request and saves the resulting
 * PayOrderInfo to the local database. The book loads its rows through AsyncTask, so rows() waits
 * for AsyncTask.SERIAL_EXECUTOR to drain and then idles the main looper before reading the
 * ListView. filter() runs CurrentFiltrateActivity by hand: it builds the activity from the intent
 * the book started for a result, lets the test choose, and hands the result back with
 * receiveResult. Detail actions are reached through the title's popup menu in menu().
 */
package com.yt.payee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.printer.PrintHelper;
import com.yt.payee.printer.bt.BtService;
import com.yt.payee.view.FrameActivity;
import com.yt.payee.view.homepage.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

/** Order book and its filter, order detail (query, print, refund), shift summary. */
public class OrdersTest extends AppTest {

	/**
	 * Three admin orders, two of them paid. The counts include every listed order, while the paid
	 * total adds only the paid ones: 10.00 + 5.50 gives 15.5. The tabs then narrow the list to
	 * paid (tv_already_payee) or waiting (tv_proceed) orders.
	 */
	@Test
	public void orderBookTabsTotalsAndFilter() throws Exception {
		FrameActivity frame = login();
		order("1", "1", "10.00", true, 0);
		order("1", "2", "5.50", true, 0);
		order("1", "1", "3.00", false, 0);
		CurrentAccountsActivity book = (CurrentAccountsActivity) open(frame, R.id.btn_account);
		assertEquals("[3.00, 5.50, 10.00]", rows(book));
		assertEquals("3 15.5 0.0", texts(book, R.id.tv_all_count, R.id.tv_all_payeed, R.id.tv_return));
		book.findViewById(R.id.tv_already_payee).performClick();
		assertEquals("[5.50, 10.00]", rows(book));
		book.findViewById(R.id.tv_proceed).performClick();
		assertEquals("[3.00]", rows(book));
		// The waiting tab counts its one order but its paid total is 0.0, because the 3.00 order
		// is not paid.
		assertEquals("1 0.0 0.0", texts(book, R.id.tv_all_count, R.id.tv_all_payeed, R.id.tv_return));
		book.findViewById(R.id.tv_all).performClick();
		// Deal type item 1 keeps only the 5.50 order, the one made with tt "2".
		assertEquals("[5.50]", filter(book, f -> pick(f, R.id.tv_deal_type, 1))); // 微信收款
	}

	/**
	 * By default the book shows this month for every operator, so the 40-day-old order is missing
	 * and the cashier's is listed. Filters then narrow by operator, type, date range and order
	 * number.
	 */
	@Test
	public void filterRules() throws Exception {
		FrameActivity frame = login();
		PayOrderInfo mine = order("1", "1", "10.00", true, 0);
		order("2", "2", "5.50", true, 0); // the cashier's
		PayOrderInfo old = order("1", "1", "7.00", true, 40); // last month's, kept on the device
		CurrentAccountsActivity book = (CurrentAccountsActivity) open(frame, R.id.btn_account);
		assertEquals("[5.50, 10.00]", rows(book)); // this month
		assertEquals("[10.00]", filter(book, f -> {
			pick(f, R.id.tv_operate_number, 0); // from the stored logins: admin
			pick(f, R.id.tv_deal_type, 5); // 全部
		}));
		assertEquals("[]", filter(book, f -> pick(f, R.id.tv_deal_type, 2))); // 百度收款
		// With no match the totals drop to zero, so the totals follow the filtered list, not the
		// whole book.
		assertEquals("0 0.0 0.0", texts(book, R.id.tv_all_count, R.id.tv_all_payeed, R.id.tv_return));
		Calendar then = Calendar.getInstance();
		// The range is built around the old order's own time, so the test works whatever today's
		// date is.
		then.setTimeInMillis(old.times);
		assertEquals("[5.50, 10.00, 7.00]", filter(book, f -> date(f, R.id.tv_start_date, then, -1)));
		// The old order keeps today's time of day moved 40 days back. A range that ended at the
		// start of that day would therefore miss it.
		assertEquals("[7.00]", filter(book, f -> { // the end day counts to its end
			date(f, R.id.tv_start_date, then, 0);
			date(f, R.id.tv_end_date, then, 0);
		}));
		// Deal type item 1 alone would keep only the 5.50 order, as the first test shows. Getting
		// 10.00 here proves the order number wins over the other choices.
		assertEquals("[10.00]", filter(book, f -> { // an order number overrides the rest, also on tab clicks
			pick(f, R.id.tv_deal_type, 1);
			((EditText) f.findViewById(R.id.et_text)).setText(mine.o);
		}));
		// The waiting tab still shows the paid 10.00 order, because the order-number filter
		// overrides the tab.
		book.findViewById(R.id.tv_proceed).performClick();
		assertEquals("[10.00]", rows(book));
		// back from the filter screen without 确定 keeps the list
		assertEquals("[10.00]", filter(book, f -> f.findViewById(R.id.iTvTitleLeft).performClick()));
	}

	/**
	 * Row 0 is the waiting QR order and row 1 the paid one. The test queries the waiting order
	 * until it is paid, prints the paid one over a Robolectric Bluetooth socket, and refunds it.
	 */
	@Test
	public void detailQueriesPrintsAndRefunds() throws Exception {
		FrameActivity frame = login();
		PayOrderInfo paid = order("1", "1", "10.00", true, 0);
		PayOrderInfo waiting = order("1", "2", "3.00", false, 0);
		CurrentAccountsActivity book = (CurrentAccountsActivity) open(frame, R.id.btn_account);
		// Waits for the book's load so that detail() finds the rows.
		rows(book);
		CurrentDetialsActivity detail = detail(book, 0);
		assertEquals(waiting.o, text(detail, R.id.tv_deal_id));
		menu(detail, R.id.tv_order_state);
		// A query on an unpaid QR order reports it is still waiting and changes nothing.
		waitFor(() -> "等待支付".equals(ShadowToast.getTextOfLatestToast()));
		post("a", "pay", "o", waiting.o); // the customer pays the QR order
		menu(detail, R.id.tv_order_state);
		// The second query finds the order paid, updates the screen and writes payFlag 1 to the
		// stored row with that "o".
		waitFor(() -> "收款成功".equals(text(detail, R.id.tv_pay_flag)));
		assertEquals("wallet-user", text(detail, R.id.tv_pay_number));
		assertEquals(1, DBDataUtils.getInfos("o", waiting.o).get(0).payFlag);

		CurrentDetialsActivity detail2 = detail(book, 1);
		assertEquals("支付宝条码支付 收款成功", texts(detail2, R.id.tv_name, R.id.tv_pay_flag));
		// With no printer object, printing only reports that the printer is not connected.
		PrintHelper.pl = null;
		menu(detail2, R.id.tv_print_order);
		assertEquals("打印机未连接", ShadowToast.getTextOfLatestToast());
		// Stores the printer settings and connects in the background. Printing is tried only after
		// the connection's state reaches 3.
		PrintHelper.setPrintValues(detail2, 1, "BT", "00:11:22:33:44:55");
		PrintHelper.initPrint(detail2); // as the home tab does
		waitFor(() -> PrintHelper.pl.getState() == 3);
		menu(detail2, R.id.tv_print_order);
		// The private socket field of BtService is read by reflection to reach the Robolectric
		// socket's output sink, which holds the bytes the receipt sent.
		Field socket = BtService.class.getDeclaredField("socket");
		socket.setAccessible(true);
		byte[] receipt = new byte[1024];
		int n = shadowOf((BluetoothSocket) socket.get(PrintHelper.pl)).getOutputStreamSink().read(receipt);
		// The receipt is decoded as GBK, and its order-number line must carry the paid order's
		// "o".
		assertTrue(new String(receipt, 0, n, "GBK").contains("订单号:" + paid.o));

		menu(detail2, R.id.tv_return);
		// The refund first asks for the store password in a dialog; a confirm dialog follows only
		// after the password is accepted.
		answerDialog("888888");
		waitFor(() -> "确认退款？".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_msg)));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		waitFor(() -> "退款成功".equals(text(detail2, R.id.tv_pay_flag)));
		assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
		PayOrderInfo stored = DBDataUtils.getInfos("o", paid.o).get(0);
		// After the refund the stored row has payFlag 2 and a non-null ot.
		assertEquals(2, stored.payFlag);
		assertNotNull(stored.ot);
	}

	@Test
	public void detailRefusals() throws Exception {
		FrameActivity frame = login();
		order("1", "1", "10.00", true, 0);
		order("1", "2", "3.00", false, 0);
		CurrentAccountsActivity book = (CurrentAccountsActivity) open(frame, R.id.btn_account);
		rows(book);
		menu(detail(book, 0), R.id.tv_return);
		assertEquals("此订单为未支付成功订单", ShadowToast.getTextOfLatestToast());
		CurrentDetialsActivity paid = detail(book, 1);
		menu(paid, R.id.tv_order_state);
		assertEquals("此订单为支付成功订单", ShadowToast.getTextOfLatestToast());
		menu(paid, R.id.tv_return);
		answerDialog("");
		assertEquals("请输入退款门店验证密码", ShadowToast.getTextOfLatestToast());
		answerDialog("123456");
		waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed check leaves both the screen and the stored payFlag at paid (1).
		assertEquals("收款成功", text(paid, R.id.tv_pay_flag));
		// The row is found by the deal id shown on the screen, so the check is on the same order.
		assertEquals(1, DBDataUtils.getInfos("o", text(paid, R.id.tv_deal_id)).get(0).payFlag);
	}

	@Test
	public void shiftSummary() throws Exception {
		FrameActivity frame = login();
		PayOrderInfo alipay = order("1", "1", "10.00", true, 0);
		order("1", "2", "5.50", true, 0);
		order("1", "3", "3.00", false, 0);
		order("2", "1", "8.00", true, 0); // the cashier's: not in admin's shift
		post("a", "tuikuan", "o", alipay.o, "j", "4.00", "l", "正常退款");
		Activity sum = open(frame, R.id.bt_gocurrentAccounts);
		// The summary fills in after its reply, so the test waits until tv_total has text.
		waitFor(() -> !text(sum, R.id.tv_total).isEmpty());
		assertEquals("admin 示例便利店 100001 T1000010001",
				texts(sum, R.id.tv_username, R.id.tv_business_type, R.id.tv_business_number, R.id.tv_m_code));
		// The shift starts at midnight today, and its end carries the current time.
		assertEquals(DateUtils.getToday() + "\n00:00:00", text(sum, R.id.tv_date1));
		assertTrue(text(sum, R.id.tv_date2).startsWith(DateUtils.getToday() + "\n"));
		assertEquals("￥18.50 ￥15.50 ￥4.00 ￥10.00 ￥10.00 ￥4.00 ￥5.50 ￥3.00 ￥0.00 核销总额： ￥0.00",
				texts(sum, R.id.tv_total, R.id.tv_deal_total, R.id.tv_return_total, R.id.tv_accept_total_alipay,
						R.id.tv_deal_total_alipay, R.id.tv_refund_total_alipay, R.id.tv_accept_total_weixin,
						R.id.tv_accept_total_baidu, R.id.tv_deal_total_baidu, R.id.tv_cancel_total));
	}

	/** Operator i's order at the stand-in (paid: pay code scanned; else a QR order), stored as the scan screens do. */
	private static PayOrderInfo order(String i, String tt, String j, boolean paid, int daysAgo) throws Exception {
		// A paid order takes every field from the reply. A waiting one takes only its "o" from the
		// reply and is filled in locally, with pt "3" and operator admin. The "m" value is the
		// ide_code stored at login.
		JSONObject d = post("a", paid ? "payScan" : "payCode", "i", i, "t", tt, "j", j, "c", "2800001111",
				"m", ShareManager.getValue(RuntimeEnvironment.getApplication(), "ide_code"));
		PayOrderInfo p = paid ? d.toJavaObject(PayOrderInfo.class) : new PayOrderInfo();
		if (!paid) {
			p.o = d.getString("o");
			p.tt = tt;
			p.pt = "3";
			p.j = j;
			p.t = DateUtils.getNowDate();
			p.operate_code = "admin";
		}
		// Moves the order back by whole days. For example, daysAgo 40 subtracts 40 × 86400000 =
		// 3456000000 ms; the long literal keeps the product from overflowing int.
		p.times = DateUtils.getTimeMillis(p.t, null) - daysAgo * 86400000L;
		// t is rewritten from times so that both fields agree on the moved date.
		p.t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(p.times));
		DBDataUtils.save(p);
		return p;
	}

	/**
	 * Only two buttons are used here, so any button other than btn_account is taken to open the
	 * shift summary.
	 */
	private static Activity open(FrameActivity frame, int button) {
		frame.findViewById(button).performClick();
		Class<? extends Activity> cls = button == R.id.btn_account ? CurrentAccountsActivity.class : AccountsActivity.class;
		return start(frame, cls);
	}

	/** Waits for the book's database task; returns the amounts listed. */
	private static String rows(CurrentAccountsActivity book) throws Exception {
		// An empty task put on the serial executor runs only after every task queued before it, so
		// get() returns once the book's load has finished.
		FutureTask<Void> after = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
		// The load hands its rows to the list on the main thread, which runs only when the looper
		// is idled.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = book.findViewById(R.id.list_view);
		List<String> rows = new ArrayList<>();
		// Each row is named by its j, which the tests compare with the amounts they created.
		for (int k = 0; k < list.getCount(); k++) rows.add(((PayOrderInfo) list.getItemAtPosition(k)).j);
		return rows.toString();
	}

	/** Opens the filter screen from the title, lets the user choose, and hands its result back to the book. */
	private static String filter(CurrentAccountsActivity book, Consumer<Activity> choose) throws Exception {
		// The title's right button asks for the filter screen for a result; Robolectric records
		// the request instead of starting the screen.
		book.findViewById(R.id.iTvTitleRight).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(book).getNextStartedActivityForResult();
		Activity f = Robolectric.buildActivity(CurrentFiltrateActivity.class, asked.intent).setup().get();
		choose.accept(f);
		// If choose already finished the screen, for example through the back arrow, btn_sure is
		// not pressed and the result is whatever that exit set.
		if (!f.isFinishing()) f.findViewById(R.id.btn_sure).performClick();
		// Feeds the filter screen's result code and intent into the book's result handling, then
		// reads the list after the reload.
		shadowOf(book).receiveResult(asked.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		return rows(book);
	}

	private static void pick(Activity f, int field, int item) {
		f.findViewById(field).performClick();
		// The field opens a list dialog; clickOnItem chooses by position.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Picks the given day, moved by months, in the field's date dialog. */
	private static void date(Activity f, int field, Calendar day, int months) {
		f.findViewById(field).performClick();
		Calendar c = (Calendar) day.clone();
		// The months offset lets a caller put the start a month before the day, as in the -1 case.
		c.add(Calendar.MONTH, months);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar's 0-based month matches what DatePickerDialog expects, so it needs no
		// conversion.
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's listener runs on the main looper, so the looper is idled before the field
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static CurrentDetialsActivity detail(CurrentAccountsActivity book, int row) {
		ListView list = book.findViewById(R.id.list_view);
		// The click passes a freshly made row view, since rows off screen may not have one yet.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return (CurrentDetialsActivity) start(book, CurrentDetialsActivity.class);
	}

	/** Taps one entry of the detail's title menu. */
	private static void menu(CurrentDetialsActivity detail, int entry) {
		// The title button opens a popup window, and the entry is found in its content view.
		detail.findViewById(R.id.ivTitleRight).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	private static String texts(Activity a, int... ids) {
		StringBuilder s = new StringBuilder();
		// The texts are joined with single spaces, so an empty text still leaves its separator in
		// place.
		for (int id : ids) s.append(s.length() > 0 ? " " : "").append(text(a, id));
		return s.toString();
	}
}
