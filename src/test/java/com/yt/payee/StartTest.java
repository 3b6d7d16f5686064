/*
 * Covers the start path. MainActivity leads to the guide on a first launch and to login after
 * that; the login screen first asks for a merchant number to fetch a key; login then follows the
 * remember-password and auto-login flags kept in ShareManager. fourTabs checks FrameActivity's tab
 * host, the back press and TAB_INDEX on a new intent. Tests that build the login screen directly
 * mark the guide as run first.
 */
package com.yt.payee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.yt.payee.common.ShareManager;
import com.yt.payee.view.FrameActivity;
import com.yt.payee.view.MainActivity;
import com.yt.payee.view.apply.ApplyFragment;
import com.yt.payee.view.homepage.HomePageFragment;
import com.yt.payee.view.login.LoginActicity;
import com.yt.payee.view.login.WelcomeActivity;
import com.yt.payee.view.mine.MineFragment;
import com.yt.payee.view.sum.SumFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** First launch and guide, merchant key, login with remember and auto-login, the four tabs. */
public class StartTest extends AppTest {

	@Test
	public void firstLaunchGuideThenLogin() {
		// On a first launch MainActivity finishes at once and starts the guide.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		Activity welcome = start(main, WelcomeActivity.class);
		ViewPager pager = welcome.findViewById(R.id.vp_GuideInfo);
		ViewGroup dots = welcome.findViewById(R.id.dots);
		// The guide has two pages with one dot each. The current page's dot is disabled, so
		// clicking dot 1 moves the pager and swaps which dot is disabled.
		assertEquals(2, pager.getAdapter().getCount());
		assertFalse(dots.getChildAt(0).isEnabled()); // the current page's dot
		dots.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		// Both pages are built by the pager, and only the one with a click listener is clicked to
		// leave the guide.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) { // only the last page leads on
				pager.getChildAt(i).performClick();
			}
		}
		assertTrue(welcome.isFinishing());
		start(welcome, LoginActicity.class);
		// With the guide done, a new MainActivity goes straight to login.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		start(again, LoginActicity.class);
	}

	@Test
	public void merchantKey() {
		ShareManager.setGuideActivityHadRun(app());
		LoginActicity login = Robolectric.buildActivity(LoginActicity.class).setup().get();
		View keyView = login.findViewById(R.id.lear_keyView);
		assertEquals(View.VISIBLE, keyView.getVisibility());
		answerDialog("");
		assertEquals("请输入商户号", ShadowToast.getTextOfLatestToast());
		answerDialog("999999");
		waitFor(() -> "商户号不存在".equals(ShadowToast.getTextOfLatestToast()));
		// An empty rsa_key shows that the failed request stored nothing.
		assertEquals("", ShareManager.getValue(login, "rsa_key"));
		assertEquals(View.VISIBLE, keyView.getVisibility());
		// tvGetKey opens the dialog again for a second try.
		login.findViewById(R.id.tvGetKey).performClick();
		answerDialog("100001");
		waitFor(() -> keyView.getVisibility() == View.GONE);
		assertEquals("100001 示例便利店 T1000010001", ShareManager.getValue(login, "user_code") + " "
				+ ShareManager.getValue(login, "user_name") + " " + ShareManager.getValue(login, "ide_code"));
		// with the key stored the next start asks nothing
		LoginActicity next = Robolectric.buildActivity(LoginActicity.class).setup().get();
		assertEquals(View.GONE, next.findViewById(R.id.lear_keyView).getVisibility());
	}

	@Test
	public void loginRememberAndAutoLogin() {
		ShareManager.setGuideActivityHadRun(app());
		LoginActicity login = Robolectric.buildActivity(LoginActicity.class).setup().get();
		answerDialog("100001");
		// Login needs the merchant key, so the test waits until rsa_key is stored.
		waitFor(() -> !ShareManager.getValue(login, "rsa_key").isEmpty());
		// The name is checked before the password, and neither check sends a request.
		assertEquals("请输入用户名！", clickLogin(login, "", ""));
		assertEquals("请输入密码！", clickLogin(login, "admin", ""));
		clickLogin(login, "admin", "000000");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password keeps the login screen open.
		assertFalse(login.isFinishing());
		((CheckBox) login.findViewById(R.id.cbRemberPassword)).setChecked(false);
		// Logging in with remember unchecked stores no password, which is why the next screen
		// fills only the name even though auto-login is on.
		clickLogin(login, "admin", "123456");
		waitFor(login::isFinishing);
		start(login, FrameActivity.class);
		ShareManager.setBooleanValue(app(), "key_is_open_login", true);
		// no stored password: the name is filled in, no login starts
		LoginActicity second = Robolectric.buildActivity(LoginActicity.class).setup().get();
		assertEquals("admin", ((EditText) second.findViewById(R.id.et_username)).getText().toString());
		assertEquals("", ((EditText) second.findViewById(R.id.et_pws)).getText().toString());
		assertFalse(second.isFinishing());
		// The remember box starts checked on a new screen. Logging in with it checked stores the
		// password that the third screen uses by itself.
		assertTrue(((CheckBox) second.findViewById(R.id.cbRemberPassword)).isChecked());
		clickLogin(second, "admin", "123456");
		waitFor(second::isFinishing);
		start(second, FrameActivity.class);
		LoginActicity third = Robolectric.buildActivity(LoginActicity.class).setup().get();
		waitFor(third::isFinishing); // logs in by itself, keeping the password
		start(third, FrameActivity.class);
		// auto-login off: the stored password is only filled in
		ShareManager.setBooleanValue(app(), "key_is_open_login", false);
		LoginActicity fourth = Robolectric.buildActivity(LoginActicity.class).setup().get();
		assertEquals("123456", ((EditText) fourth.findViewById(R.id.et_pws)).getText().toString());
		// Nothing was started, so the fourth screen only filled in the fields.
		assertNull(shadowOf(fourth).getNextStartedActivity());
	}

	@Test
	public void fourTabs() {
		FrameActivity frame = login();
		TabHost tabHost = frame.findViewById(android.R.id.tabhost);
		String[] names = { "首页", "统计", "应用", "我的" };
		Class<?>[] fragments = { HomePageFragment.class, SumFragment.class, ApplyFragment.class, MineFragment.class };
		assertEquals(4, tabHost.getTabWidget().getTabCount());
		for (int i = 0; i < 4; i++) {
			tabHost.setCurrentTab(i);
			// Lets the fragment change run before the fragment is looked up by its tag.
			waitFor(() -> true);
			assertEquals(names[i], tabHost.getCurrentTabTag());
			assertTrue(fragments[i].isInstance(frame.getSupportFragmentManager().findFragmentByTag(names[i])));
			assertTrue(frame.getSupportFragmentManager().findFragmentByTag(names[i]).getView().isShown());
			for (int j = 0; j < 4; j++) { // only the current tab is highlighted
				TextView title = tabHost.getTabWidget().getChildTabViewAt(j).findViewById(android.R.id.title);
				assertEquals(names[j], title.getText().toString());
				// Only the current tab's title is in textblue; every other tab's title is in
				// text_grey.
				assertEquals(frame.getResources().getColor(i == j ? R.color.textblue : R.color.text_grey),
						title.getCurrentTextColor());
			}
		}
		// back once only warns (a second press within 2 s ends the process)
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows toast_exit and leaves the frame running.
		assertEquals(frame.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(frame.isFinishing());
		// a new intent's TAB_INDEX picks the tab (FrameActivity is singleTask)
		ActivityController<FrameActivity> again = Robolectric.buildActivity(FrameActivity.class).setup();
		// newIntent delivers the intent to the running activity, and TAB_INDEX 2 selects the tab
		// tagged 应用.
		again.newIntent(new Intent().putExtra("TAB_INDEX", 2));
		assertEquals(2, ((TabHost) again.get().findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	private static android.app.Application app() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	/** Types the name and password into the login screen, presses login and returns the latest toast. */
	private static String clickLogin(LoginActicity login, String name, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_pws)).setText(password);
		// For a click that sends a request, the returned toast may still be the previous one, so
		// those callers wait with waitFor instead.
		login.findViewById(R.id.btnLogin).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
