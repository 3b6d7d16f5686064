/*
 * Base class for the Robolectric tests. Each test starts a PayeeServer on a free port and points
 * both Constant domains at it, and the static helpers drive the app as an operator would. Requests
 * run on real threads while their callbacks land on the paused main looper, so every step that
 * waits for a reply goes through waitFor, which idles the looper between checks. login chains the
 * helpers: the key dialog, then the credentials, then start picks up the FrameActivity the login
 * screen launched.
 */
package com.yt.payee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.yt.payee.common.ShareManager;
import com.yt.payee.common.constants.Constant;
import com.yt.payee.view.FrameActivity;
import com.yt.payee.view.login.LoginActicity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.PayeeServer;

/** Each test gets a fresh server stand-in (seed data: stubs/server/seed.json) with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected PayeeServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server choose a free port, which is read back through port() for the
		// URLs.
		server = PayeeServer.start(0);
		// The domains are static fields, so they must be set before any activity builds a request;
		// /payee and /member are two paths on the one server.
		Constant.DOMAIN = "http://127.0.0.1:" + server.port() + "/payee";
		Constant.DOMAIN1 = "http://127.0.0.1:" + server.port() + "/member";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; requests run on real threads. */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs any callbacks the request threads posted, so the check sees their
			// effects.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// After 10 seconds the next failed check ends the test with "timed out".
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				// A short sleep gives the request threads time between looper passes.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Types text into the edit field of the newest dialog and presses its confirm button. */
	public static void answerDialog(String text) {
		// Only the most recent dialog is used, so call this right after the intended dialog opens.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_key_return_pwd)).setText(text);
		dialog.findViewById(R.id.tv_sure).performClick();
	}

	/** The app's start for an operator: merchant key, then login as admin; returns the main frame. */
	protected FrameActivity login() {
		ShareManager.setGuideActivityHadRun(RuntimeEnvironment.getApplication());
		LoginActicity login = Robolectric.buildActivity(LoginActicity.class).setup().get();
		answerDialog("100001");
		// The key step counts as done once rsa_key is stored; only then are the credentials
		// entered.
		waitFor(() -> !ShareManager.getValue(login, "rsa_key").isEmpty());
		((EditText) login.findViewById(R.id.et_username)).setText("admin");
		((EditText) login.findViewById(R.id.et_pws)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		// A successful login finishes the login screen, and the activity it launched must be
		// FrameActivity.
		waitFor(login::isFinishing);
		return (FrameActivity) start(login, FrameActivity.class);
	}

	/** Starts the activity that the given one asked for, which must be of the given class. */
	public static Activity start(Activity from, Class<? extends Activity> cls) {
		// Consumes the next started intent, so each call takes one launch, in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Built from that same intent and taken through setup, which runs create, start and
		// resume.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The text of the TextView with this id in an activity, a dialog or a view; null while it isn't there. */
	public static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** The customer's or another till's side: one action posted straight to the stand-in, which must take it; returns its d. */
	public static JSONObject post(String... kv) throws Exception {
		JSONObject body = new JSONObject();
		// Arguments alternate key and value: post("a", "pay", "o", x) sends {a: pay, o: x}. An odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int k = 0; k < kv.length; k += 2) {
			body.put(kv[k], kv[k + 1]);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(Constant.DOMAIN).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
		JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// f must be 1, with m as the failure message otherwise; d holds a JSON string that is
		// parsed again.
		assertEquals(reply.getString("m"), 1, reply.getIntValue("f"));
		return JSON.parseObject(reply.getString("d"));
	}
}
