/*
 * Runs the home tab and collection flows end to end against a local PayeeServer: login, message
 * badges, push channel upload, the update check and download, the Bluetooth printer, the counter
 * keypad, QR collection and scan-to-pay. Work that goes over the network finishes on other
 * threads, so the tests poll with waitFor before asserting. Orders land in the local database and
 * are read back through DBDataUtils by pay flag, "0" for unpaid and "1" for paid, newest first.
 * Dialogs are found through ShadowDialog's latest dialog, and printer output is read from the
 * shadow Bluetooth socket.
 */
package com.yt.payee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sitech.oncon.barcode.core.CaptureActivity;
import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.constants.Constant;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.printer.PrintHelper;
import com.yt.payee.view.FrameActivity;
import com.yt.payee.view.homepage.AccountsActivity;
import com.yt.payee.view.homepage.CurrentAccountsActivity;
import com.yt.payee.view.homepage.PaeeCounterActivity;
import com.yt.payee.view.homepage.ScanActivity;
import com.yt.payee.view.homepage.msg.MsgFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import server.PayeeServer;

/** Home tab: the collection types, update check, push and printer; the counter; QR and scan-to-pay collection. */
public class HomeTest extends AppTest {
	/**
	 * The application context whose preferences the app reads through ShareManager.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void freshPrinter() {
		// pl is static and so outlives a test within the same JVM; clearing it makes each test
		// connect the printer afresh.
		PrintHelper.pl = null; // a new process has no printer object
	}

	@Test
	public void homeShowsLoginTypesUpdatePushAndPrinter() throws Exception {
		// Badge counts are seeded per message type before login: grid position 0 reads key "3" and
		// shows 1, position 1 reads key "4" and shows 12, and position 2 reads "5".
		ShareManager.setInt(app, "3", 1);
		ShareManager.setInt(app, "4", 12);
		ShareManager.setInt(app, "isPrint", 1);
		ShareManager.setValue(app, "printerAddress", "00:11:22:33:44:55");
		FrameActivity frame = login();
		assertEquals("操作号：admin", text(frame, R.id.tv_userId));
		assertEquals("商家名称：示例便利店", text(frame, R.id.tv_username));
		GridView grid = frame.findViewById(R.id.type_gridview);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("1", text(grid.getChildAt(0), R.id.tv_msg));
		assertEquals("12", text(grid.getChildAt(1), R.id.tv_msg));
		// A zero count shows an empty badge.
		assertEquals("", text(grid.getChildAt(2), R.id.tv_msg));
		ShareManager.setInt(app, "5", 2); // two messages of type 5 come in; the item that showed 0 is drawn again
		// Redrawing item 2 through getView with its old view picks up the new count of 2 and the
		// badge background for a non-zero count.
		View badge = grid.getAdapter().getView(2, grid.getChildAt(2), grid).findViewById(R.id.tv_msg);
		assertEquals(R.drawable.home_msg_bg1, shadowOf(badge.getBackground()).getCreatedFromResId());
		// push bound, channel uploaded for the operator; printer connected
		waitFor(() -> server.pushChannel("admin") != null);
		assertEquals(server.pushChannel("admin"), ShareManager.getValue(app, "channel_id"));
		// Waits until the printer object exists and reports state 3.
		waitFor(() -> PrintHelper.pl != null && PrintHelper.pl.getState() == 3);
		// served version 2 > 1: asked, downloaded, install started
		waitFor(() -> dialogWith(R.id.bt_sure) != null);
		assertEquals("1.1", ShareManager.getValue(app, "new_versionname"));
		assertEquals("发现新版本 1.1", text(dialogWith(R.id.tvTitele), R.id.tvTitele));
		dialogWith(R.id.bt_sure).findViewById(R.id.bt_sure).performClick();
		assertNotNull(dialogWith(R.id.update_progress));
		waitFor(() -> shadowOf(frame).peekNextStartedActivity() != null);
		Intent install = shadowOf(frame).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must begin with "PK", the zip signature every APK carries.
		assertTrue(new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())).startsWith("PK"));

		// Parallel arrays: button k must open screens[k], and popping each intent means every pass
		// sees only its own click's result.
		int[] buttons = { R.id.btn_payee, R.id.btn_account, R.id.bt_gocurrentAccounts };
		Class<?>[] screens = { PaeeCounterActivity.class, CurrentAccountsActivity.class, AccountsActivity.class };
		for (int k = 0; k < 3; k++) {
			frame.findViewById(buttons[k]).performClick();
			assertEquals(screens[k].getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
		}
		// Item 1, whose badge read key "4", opens the message screen with flag 4.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent msg = shadowOf(frame).getNextStartedActivity();
		assertEquals(MsgFragment.class.getName(), msg.getComponent().getClassName());
		assertEquals(4, msg.getIntExtra("flag", 0));
	}

	@Test
	public void updateAsksOnlyForNewerVersionAndForcedHasNoCancel() throws Exception {
		// The served version 1 is not newer, so no dialog may appear; waiting for the stored
		// version name first proves the check has finished before asserting that none showed.
		serve("{\"v\":1,\"vn\":\"1.0\",\"qz\":0,\"c\":\"\"}");
		login();
		waitFor(() -> ShareManager.getValue(app, "new_versionname").equals("1.0"));
		assertNull(dialogWith(R.id.bt_sure));
		// Restarting with a forced update (qz 1, version 3) and building a fresh home screen
		// reruns the check; a forced dialog hides its cancel button and cannot be dismissed.
		serve("{\"v\":3,\"vn\":\"2.0\",\"qz\":1,\"c\":\"必须更新\"}");
		Robolectric.buildActivity(FrameActivity.class).setup();
		waitFor(() -> dialogWith(R.id.bt_sure) != null);
		Dialog dialog = dialogWith(R.id.bt_sure);
		assertEquals("必须更新", text(dialog, R.id.tv_context));
		assertEquals(View.GONE, dialog.findViewById(R.id.bt_cenal).getVisibility());
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void counterKeypadRules() {
		PaeeCounterActivity c = counter(login());
		// Leading zeros are dropped: 0, 0, 5 gives "5".
		press(c, R.id.btn_num0, R.id.btn_num0, R.id.btn_num5);
		assertEquals("5", text(c, R.id.tv_price));
		// After clearing, a second point is ignored and digits past two decimals are dropped: . .
		// 1 2 3 gives "0.12".
		press(c, R.id.btn_cancel, R.id.btn_ponit, R.id.btn_ponit, R.id.btn_num1, R.id.btn_num2, R.id.btn_num3);
		assertEquals("0.12", text(c, R.id.tv_price));
		press(c, R.id.btn_del);
		assertEquals("0.1", text(c, R.id.tv_price));
		// A lone point is not an amount, so both the collect and scan buttons refuse with a toast
		// and start nothing.
		press(c, R.id.btn_cancel, R.id.btn_ponit, R.id.tv_payee, R.id.tv_scan);
		assertEquals("金额错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(c).getNextStartedActivity());

		// Once an operator is pressed the equals button replaces the collect button until the sum
		// is done: 1.5 + 2.25 = 3.75.
		press(c, R.id.btn_cancel, R.id.btn_num1, R.id.btn_ponit, R.id.btn_num5, R.id.btn_add);
		assertEquals(View.VISIBLE, c.findViewById(R.id.tv_eques).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.tv_payee).getVisibility());
		press(c, R.id.btn_num2, R.id.btn_ponit, R.id.btn_num2, R.id.btn_num5, R.id.btn_equ);
		assertEquals("3.75", text(c, R.id.tv_price));
		assertEquals(View.VISIBLE, c.findViewById(R.id.tv_payee).getVisibility());
		// 1.1 × 1.1 = 1.21; pressing equals again multiplies by 1.1 once more, 1.331, shown to two
		// places as 1.33.
		press(c, R.id.btn_num1, R.id.btn_ponit, R.id.btn_num1, R.id.btn_ride, R.id.btn_num1, R.id.btn_ponit,
				R.id.btn_num1, R.id.btn_equ);
		assertEquals("1.21", text(c, R.id.tv_price));
		press(c, R.id.btn_equ); // repeats × 1.1 on the result
		assertEquals("1.33", text(c, R.id.tv_price));

		// The collect button passes the amount as tran_data, the scan button as price.
		press(c, R.id.tv_payee);
		assertEquals("1.33", shadowOf(c).getNextStartedActivity().getStringExtra("tran_data"));
		press(c, R.id.tv_scan);
		Intent scan = shadowOf(c).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("1.33", scan.getStringExtra("price"));
	}

	@Test
	public void qrCollectionStoresOrderAndQueryMarksItPaid() throws Exception {
		PaeeCounterActivity c = counter(login());
		// 12.5 is entered and collected by QR, which opens ScanActivity with alipay preselected.
		press(c, R.id.btn_num1, R.id.btn_num2, R.id.btn_ponit, R.id.btn_num5, R.id.tv_payee);
		ScanActivity scan = (ScanActivity) start(c, ScanActivity.class);
		assertFalse(scan.findViewById(R.id.tv_alipay).getBackground() instanceof ColorDrawable); // shown as chosen
		// The QR screen files an unpaid order in the background, channel tt "1" for alipay, with
		// amount "12.5".
		waitFor(() -> orders("0").size() == 1);
		PayOrderInfo alipay = orders("0").get(0);
		assertEquals("1", alipay.tt);
		assertEquals("12.5", alipay.j);
		Bitmap qr = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.iv_barcode)).getDrawable()).getBitmap();
		// The QR bitmap must decode to the server's /qr/ path for exactly this order number.
		assertEquals("http://127.0.0.1:" + server.port() + "/qr/" + alipay.o, decode(qr));

		// Switching to the other channel files a second unpaid order with tt "2", which sorts
		// first.
		press(scan, R.id.tv_weixin);
		waitFor(() -> orders("0").size() == 2);
		assertEquals("2", orders("0").get(0).tt);
		press(scan, R.id.tv_alipay); // its code is reused: no new order
		// Querying before payment asks whether to keep waiting; confirming leaves both orders
		// unpaid.
		press(scan, R.id.tv_searchState);
		waitFor(() -> dialogWith(R.id.tv_sure) != null);
		assertEquals("订单末完成支付，继续等待支付？", text(dialogWith(R.id.tv_msg), R.id.tv_msg));
		dialogWith(R.id.tv_sure).findViewById(R.id.tv_sure).performClick();
		assertEquals(2, orders("0").size());

		// Marks the alipay order paid on the server, so the next query reports success.
		post("a", "pay", "o", alipay.o); // the customer pays
		press(scan, R.id.tv_searchState);
		waitFor(() -> dialogWith(R.id.tv_sure) != null);
		Dialog paid = dialogWith(R.id.tv_sure);
		assertEquals("继续收款", text(paid, R.id.tv_sure));
		assertEquals("收款成功 顾客已付款", text(paid, R.id.tvTitele) + " " + text(paid, R.id.tv_msg));
		// The paid order moves to flag "1" while the other channel's order stays unpaid.
		assertEquals(alipay.o, orders("1").get(0).o);
		assertEquals("2", orders("0").get(0).tt);
	}

	@Test
	public void scanToPayStoresPaidOrderAndPrints() throws Exception {
		// Printing with auto-print on, so a paid scan must produce a receipt.
		ShareManager.setInt(app, "isPrint", 1);
		ShareManager.setValue(app, "printerAddress", "00:11:22:33:44:55");
		ShareManager.setBooleanValue(app, "key_is_autu_print", true);
		PaeeCounterActivity c = counter(login());
		// The printer must be connected before the scan, or the receipt would have nowhere to go.
		waitFor(() -> PrintHelper.pl.getState() == 3);
		press(c, R.id.btn_num8, R.id.btn_ponit, R.id.btn_num8, R.id.tv_scan);
		CaptureActivity capture = (CaptureActivity) start(c, CaptureActivity.class);
		assertEquals("￥8.8", text(capture, R.id.tv_price));
		// handleDecode stands for a scanned customer code; payment is posted in the background,
		// then a result dialog appears.
		capture.handleDecode("281234567890123456");
		waitFor(() -> dialogWith(R.id.tv_msg) != null);
		assertEquals("支付成功", text(dialogWith(R.id.tv_msg), R.id.tv_msg));
		PayOrderInfo order = orders("1").get(0);
		assertEquals("1", order.pt);
		assertEquals("1", order.tt);
		assertEquals("8.8", order.j);
		// The stored customer code keeps the first three and last four digits with four asterisks
		// between: 281234567890123456 gives 281****3456.
		assertEquals("281****3456", order.u);
		assertTrue(printed().contains("订单号:" + order.o));
	}

	@Test
	public void scanChannelFromCodeAndRefusal() {
		login();
		// Code prefix to channel: 10 and 15 give "2", 16 and 24 give "3", 25 and 30 give "1", 31
		// gives "3"; every scan adds one paid order, read as the newest, with the prefix as the
		// assertion message.
		String[] heads = { "10", "15", "16", "24", "25", "30", "31" };
		String[] channels = { "2", "2", "3", "3", "1", "1", "3" };
		for (int k = 0; k < heads.length; k++) {
			scanAndWait(heads[k] + "1234567890123456", k + 1);
			assertEquals(heads[k], channels[k], orders("1").get(0).tt);
		}
		// An empty code is refused with a toast and no order; -1 skips the wait for a new order.
		scanAndWait("", -1);
		waitFor(() -> "未扫描付款码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(heads.length, orders("1").size());
	}

	// ---- helpers ----

	private void scanAndWait(String code, int ordersAfter) {
		// The capture screen is started directly with a price extra, skipping the counter.
		Intent intent = new Intent(app, CaptureActivity.class).putExtra("price", "5");
		Robolectric.buildActivity(CaptureActivity.class, intent).setup().get().handleDecode(code);
		// Payment completes in the background, so it waits for the paid-order count to reach the
		// expected total.
		if (ordersAfter > 0) {
			waitFor(() -> orders("1").size() == ordersAfter);
		}
	}

	private PaeeCounterActivity counter(FrameActivity frame) {
		// The click queues the counter intent, and start brings up that activity for the test.
		frame.findViewById(R.id.btn_payee).performClick();
		return (PaeeCounterActivity) start(frame, PaeeCounterActivity.class);
	}

	/**
	 * Clicks run one after another on the calling thread, with nothing idled in between.
	 */
	private static void press(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
	}

	/** The newest dialog if it is showing and holds the view. */
	private static Dialog dialogWith(int id) {
		// Only the newest dialog is checked, so an older one still showing is ignored; null makes
		// waitFor keep polling until the dialog holding that view is up.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
	}

	private static List<PayOrderInfo> orders(String payFlag) {
		// Lists orders by pay flag, newest first as the tests read them.
		return DBDataUtils.exsql(payFlag, null, 0, 0, 0);
	}

	/** Restarts the server stand-in with the seed's update replaced. */
	private void serve(String update) throws Exception {
		// Loads the seed data, replaces only its update block and writes the result to a temp file
		// for the new server.
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(PayeeServer.SEED)), StandardCharsets.UTF_8));
		seed.put("update", JSON.parseObject(update));
		File file = File.createTempFile("seed", ".json");
		Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		// Port 0 lets the system pick a free port, so both app base URLs are repointed to the new
		// one afterwards.
		server = PayeeServer.start(0, file.getPath());
		Constant.DOMAIN = "http://127.0.0.1:" + server.port() + "/payee";
		Constant.DOMAIN1 = "http://127.0.0.1:" + server.port() + "/member";
	}

	private static String decode(Bitmap b) throws Exception {
		// Copies the pixels into an ARGB array, turns them into luminance, binarizes and runs the
		// QR reader; it throws if no code is found.
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
	}

	/** What the Bluetooth printer's socket received. */
	private static String printed() throws Exception {
		// Reads the printer object's private socket by reflection; the shadow socket exposes the
		// bytes written to it as a stream.
		Field f = PrintHelper.pl.getClass().getDeclaredField("socket");
		f.setAccessible(true);
		InputStream sink = shadowOf((BluetoothSocket) f.get(PrintHelper.pl)).getOutputStreamSink();
		byte[] b = new byte[sink.available()];
		sink.read(b);
		// The receipt bytes are decoded as GBK, the charset the printed text is compared in.
		return new String(b, "GBK");
	}
}
