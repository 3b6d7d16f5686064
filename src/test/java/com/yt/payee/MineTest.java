/*
 * Drives the mine tab of a logged-in FrameActivity: it reads the account and merchant rows, turns
 * on auto-login, and opens each settings screen from its row, checking what the screen stores in
 * ShareManager and what the tab shows afterwards. Every test starts from login(). mine() switches
 * to tab index 3 and returns that fragment's view, and open() clicks a row and returns the screen
 * it started. Switching tabs rebuilds the tab's view, so tests call mine() again afterwards
 * instead of keeping an old reference. The password and merchant-number changes end by killing the
 * process, which ShadowProcess records, so that record is cleared before the test goes on.
 */
package com.yt.payee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;

import com.yt.payee.common.ShareManager;
import com.yt.payee.printer.PrintHelper;
import com.yt.payee.view.FrameActivity;
import com.yt.payee.view.login.LoginActicity;
import com.yt.payee.view.mine.AboutActivity;
import com.yt.payee.view.mine.SetMerchantActivity;
import com.yt.payee.view.mine.SetPrintActivity;
import com.yt.payee.view.mine.UpdateActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The mine tab and its screens. */
public class MineTest extends AppTest {

	/**
	 * Walks the whole tab in one run, so later steps depend on earlier ones. The name saved by the
	 * edit screen is what the tab shows after switching back, and the update screen's button shows
	 * or hides depending on how the stored new_versionname compares with the running version.
	 */
	@Test
	public void mineTab() {
		FrameActivity frame = login();
		// The tv_new badge checked below depends on this stored version name, so the test must not
		// go on until it is non-empty.
		waitFor(() -> !ShareManager.getValue(frame, "new_versionname").isEmpty()); // the home tab's update check
		View mine = mine(frame);
		assertEquals("账号：admin", text(mine, R.id.tv_user_code));
		assertEquals("操作员号：1", text(mine, R.id.tv_user));
		// Only the prefix is fixed, because the rest of the login time depends on the clock when
		// the test runs.
		assertTrue(text(mine, R.id.tv_login_date).startsWith("上次登录：20"));
		assertEquals("100001", text(mine.findViewById(R.id.lear_merchant_number), R.id.item_desc));
		assertEquals("示例便利店", text(mine.findViewById(R.id.lear_merchant_name), R.id.item_desc));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_new).getVisibility()); // 1.1 > 1.0
		mine.findViewById(R.id.cb_is_login).performClick();
		// The click alone must write key_is_open_login; StartTest reads the same key to decide
		// whether the login screen logs in by itself.
		assertTrue(ShareManager.getBooleanValue(frame, "key_is_open_login", false));
		// merchant name: stored locally, shown when the tab comes back
		Activity edit = open(frame, mine, R.id.lear_merchant_name, SetMerchantActivity.class);
		assertEquals("示例便利店", text(edit.getWindow().getDecorView(), R.id.tv_old_namevalue));
		((EditText) edit.findViewById(R.id.et_new_namevalue)).setText("新名字");
		edit.findViewById(R.id.commonBtn).performClick();
		// Saving finishes the edit screen at once; the new name is checked on the tab, not here.
		assertTrue(edit.isFinishing());
		((TabHost) frame.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		// Going to tab 0 and back through mine() rebuilds the tab's view, so the name row must be
		// read from the new view.
		mine = mine(frame);
		assertEquals("新名字", text(mine.findViewById(R.id.lear_merchant_name), R.id.item_desc));
		Activity about = open(frame, mine, R.id.lear_version_about, AboutActivity.class);
		// Version 1.0 is the running version that is compared with the stored new_versionname.
		assertEquals("当前版本：1.0", text(about.getWindow().getDecorView(), R.id.tv_version));
		// the update screen downloads the stand-in's package and opens the installer
		Activity update = open(frame, mine, R.id.lear_updateVersions, UpdateActivity.class);
		assertEquals("发现新版本，可以更新", text(update.getWindow().getDecorView(), R.id.tv_update_text));
		update.findViewById(R.id.tv_update_button).performClick();
		// The download does not finish within the click, so the test waits until the update screen
		// has queued an intent before taking it.
		waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(update).getNextStartedActivity().getAction());
		// Making the stored new version equal to the running 1.0 leaves nothing to update, so the
		// next update screen hides its button.
		ShareManager.setValue(frame, "new_versionname", "1.0");
		Activity latest = open(frame, mine, R.id.lear_updateVersions, UpdateActivity.class);
		assertEquals(View.GONE, latest.findViewById(R.id.tv_update_button).getVisibility());
		// finbtn on the tab ends the frame activity itself.
		mine.findViewById(R.id.finbtn).performClick();
		assertTrue(frame.isFinishing());
	}

	/**
	 * Password and merchant number share SetMerchantActivity, and the row that opened it decides
	 * which fields it shows. Opened from the password row, it hides the name part.
	 */
	@Test
	public void merchantNumberAndPasswordEdits() {
		FrameActivity frame = login();
		View mine = mine(frame);
		Activity pws = open(frame, mine, R.id.lear_update_pws, SetMerchantActivity.class);
		assertEquals(View.GONE, pws.findViewById(R.id.lear_updatename).getVisibility());
		((SetMerchantActivity) pws).onSuccess(null, 2); // an empty reply is no failure to show
		// Each incomplete form yields its own toast before any request is made. The checks run in
		// this order: old password, new password, then whether the two new entries match.
		assertEquals("请输入原密码！", savePassword(pws, "", "", ""));
		assertEquals("请输入新密码！", savePassword(pws, "123456", "", ""));
		assertEquals("请确认新密码是否一致！", savePassword(pws, "123456", "111111", "222222"));
		// A wrong old password passes the local checks; the refusal arrives later as a toast,
		// hence the waitFor.
		savePassword(pws, "000000", "111111", "111111");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		savePassword(pws, "123456", "111111", "111111");
		// A correct change kills the process and clears the stored "pass", so the next start
		// cannot log in with the old password.
		waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals("", ShareManager.getValue(frame, "pass"));
		start(pws, LoginActicity.class);
		// Clears the recorded kill so the later wasKilled check proves the merchant-number change
		// killed the process on its own.
		ShadowProcess.clearKilledProcesses();
		// merchant number: an unknown one keeps the old key, a known one asks to log in again
		Activity number = open(frame, mine, R.id.lear_merchant_number, SetMerchantActivity.class);
		assertEquals("100001", text(number.getWindow().getDecorView(), R.id.tv_old_namevalue));
		// An empty field gives a toast and sends nothing.
		number.findViewById(R.id.commonBtn).performClick();
		assertEquals("请输入新的商户号", ShadowToast.getTextOfLatestToast());
		((EditText) number.findViewById(R.id.et_new_namevalue)).setText("999999");
		number.findViewById(R.id.commonBtn).performClick();
		waitFor(() -> "商户号不存在".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) number.findViewById(R.id.et_new_namevalue)).setText("100001");
		number.findViewById(R.id.commonBtn).performClick();
		// The confirm dialog only exists after the reply arrives, so the test waits until its
		// tv_msg view can be found.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
		assertEquals("商户号更改成功！请重新登录!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
		// Confirming kills the process and empties login_name, and the login screen is started
		// next.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals("", ShareManager.getValue(frame, "login_name"));
		start(number, LoginActicity.class);
	}

	/**
	 * Print settings round-trip through ShareManager; after that the tab's connect box drives a
	 * Bluetooth picker that lists the bonded devices.
	 */
	@Test
	public void printSettingsAndPrinter() {
		FrameActivity frame = login();
		View mine = mine(frame);
		Activity print = open(frame, mine, R.id.lear_xiaoliang, SetPrintActivity.class);
		((Spinner) print.findViewById(R.id.spinner1)).setSelection(1);
		((CheckBox) print.findViewById(R.id.cb_connect)).setChecked(true);
		print.findViewById(R.id.commonBtn).performClick();
		// Spinner position 1 is stored as key_print_count 2. Reopening the screen shows position 1
		// again, so the screen reads the same key back.
		assertEquals(2, ShareManager.getInt(frame, "key_print_count"));
		print = open(frame, mine, R.id.lear_xiaoliang, SetPrintActivity.class);
		assertEquals(1, ((Spinner) print.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertTrue(((CheckBox) print.findViewById(R.id.cb_connect)).isChecked());
		// printer: a bonded device is offered; cancel connects nothing, confirm connects, uncheck disconnects
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		// The address given here is the one expected later in printerAddress, and the name "BT-P"
		// is expected in the box's text.
		android.bluetooth.BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("BT-P");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		CheckBox conn = mine.findViewById(R.id.cbConn);
		assertEquals("未连接", conn.getText().toString());
		conn.performClick();
		// Cancelling the picker leaves the box unchecked and isPrint at 0.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(conn.isChecked());
		assertEquals(0, ShareManager.getInt(frame, "isPrint"));
		conn.performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming connects to the only bonded device and names it in the box's text.
		assertEquals("已连接BT-P", conn.getText().toString());
		// The picker is kept so that, after the view is rebuilt, assertSame proves no new dialog
		// was shown.
		Dialog picker = ShadowDialog.getLatestDialog();
		((TabHost) frame.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		// Lets the queued tab change run before mine() switches back and reads the new view.
		waitFor(() -> true);
		conn = mine(frame).findViewById(R.id.cbConn); // the tab's view is made again: no picker, still checked
		assertSame(picker, ShadowDialog.getLatestDialog());
		assertTrue(conn.isChecked());
		// Both stored values are read as one string, so a failure shows them together: isPrint 1
		// and the device's address.
		assertEquals("1 00:11:22:33:44:55", ShareManager.getInt(frame, "isPrint") + " " + ShareManager.getValue(frame, "printerAddress"));
		conn.performClick();
		// Unchecking resets isPrint to 0 and empties printerAddress, which leaves "0 " with a
		// trailing space.
		assertEquals("0 ", ShareManager.getInt(frame, "isPrint") + " " + ShareManager.getValue(frame, "printerAddress"));
		// Disconnecting also clears PrintHelper.pl, which the print path in OrdersTest tests for
		// null.
		assertNull(PrintHelper.pl);
	}

	/** Switches the frame to the mine tab and returns the tab's view. */
	private static View mine(FrameActivity frame) {
		((TabHost) frame.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// The fragment is looked up by its tag "我的" only after the tab change has run; reading it
		// earlier could give the previous view.
		waitFor(() -> true);
		return frame.getSupportFragmentManager().findFragmentByTag("我的").getView();
	}

	/**
	 * Clicks the row on the tab, then returns the screen of type cls that the click started from
	 * the frame.
	 */
	private static Activity open(FrameActivity frame, View mine, int id, Class<? extends Activity> cls) {
		mine.findViewById(id).performClick();
		return start(frame, cls);
	}

	/** Presses a button of the printer picker (its listeners run from the main looper). */
	private static void press(int which) {
		// The latest alert dialog is the printer picker that the box's click just opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		waitFor(() -> true);
	}

	/**
	 * Fills all three fields, even empty ones, so leftovers from an earlier call never count. The
	 * returned toast may be an older one when the click shows none, which is why callers whose
	 * click sends a request wait with waitFor instead.
	 */
	private static String savePassword(Activity a, String old, String pw, String pw1) {
		((EditText) a.findViewById(R.id.et_old_pws)).setText(old);
		((EditText) a.findViewById(R.id.et_new_pws)).setText(pw);
		((EditText) a.findViewById(R.id.et_new_pws1)).setText(pw1);
		a.findViewById(R.id.commonBtn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
