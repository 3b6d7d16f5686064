/*
 * Exercises the app's custom widgets and small screens under Robolectric, each test building an
 * activity or view by hand and driving it with clicks. It covers the input rows with their clear
 * button, the banner's timed paging and indicator dots, the guide pages' start button, the
 * statement page, the channel picker, and the list footer. Views made in code are never inflated
 * by the framework, so the anonymous subclasses call onFinishInflate themselves. Time is moved
 * only by the tick helper, which runs the main looper's delayed tasks.
 */
package com.yt.payee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sitech.oncon.barcode.core.CaptureActivity;
import com.yt.payee.view.apply.StatementActivity;
import com.yt.payee.view.custom.AdsView;
import com.yt.payee.view.custom.ListMoreView;
import com.yt.payee.view.custom.SettingEditInputItemView;
import com.yt.payee.view.custom.SettingInputItemView;
import com.yt.payee.view.homepage.PaeeActivity;
import com.yt.payee.view.login.RegisterActicity;
import com.yt.payee.view.login.UserGuideAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Input item views, banner, guide pages, register, statement, channel picker and list footer. */
public class ControlsTest extends AppTest {

	@Test
	public void inputItems() {
		// setup() runs create, start and resume, so the register layout with its input rows exists
		// before any lookup.
		RegisterActicity reg = Robolectric.buildActivity(RegisterActicity.class).setup().get();
		SettingInputItemView name = reg.findViewById(R.id.inputLoginName);
		View clear = name.findViewById(R.id.clearBtn);
		assertEquals("登录名", ((TextView) name.findViewById(R.id.inputLable)).getText().toString());
		// Typing shows the clear button; clicking it empties the field and hides the button again.
		name.setInputText("abc");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", name.getInputContent());
		assertEquals(View.GONE, clear.getVisibility());
		reg.findViewById(R.id.btnRegister).performClick(); // sends nothing

		// The instance initializer calls onFinishInflate because a view constructed in code never
		// gets it from the framework, and the child lookups it does would otherwise be skipped.
		SettingInputItemView pw = new SettingInputItemView(reg, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.isPassword, "true").addAttribute(R.attr.inputHint, "提示").build()) {
			{ onFinishInflate(); }
		};
		// A password row gets the text class OR'd with the password variation, so the whole flag
		// set is compared, not just one bit.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				pw.getInputTextView().getInputType());
		// The inputHint attribute lands on the select text view, not on the edit field.
		assertEquals("提示", pw.getSelectTextView().getHint().toString());
		// bindWatch falls through to the select text and binds no watcher
		SettingInputItemView sel = new SettingInputItemView(reg, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.bindWatch, "false").build()) {
			{ onFinishInflate(); }
		};
		assertEquals(View.GONE, sel.getInputTextView().getVisibility());
		assertEquals(View.VISIBLE, sel.getSelectTextView().getVisibility());
		sel.setInputText("x");
		assertEquals(View.GONE, sel.findViewById(R.id.clearBtn).getVisibility());

		// Unlike the plain row with bindWatch off, this editable=false row still shows the clear
		// button on input and clears on click.
		SettingEditInputItemView edit = new SettingEditInputItemView(reg, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.editable, "false").build()) {
			{ onFinishInflate(); }
		};
		assertEquals(View.VISIBLE, edit.getSelectTextView().getVisibility());
		edit.setInputText("12");
		assertEquals(View.VISIBLE, edit.findViewById(R.id.clearBtn).getVisibility());
		edit.findViewById(R.id.clearBtn).performClick();
		assertEquals("", edit.getInputContent());
		assertEquals(View.GONE, edit.findViewById(R.id.clearBtn).getVisibility());
	}

	@Test
	public void adsAdvanceAndIndicator() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AdsView ads = new AdsView(a, null) {
			{ onFinishInflate(); }
		};
		// Attaching the banner to the window is what lets it be taken off screen later, which is
		// how the test shows the timer stopping.
		a.setContentView(ads);
		ViewPager pager = ads.findViewById(R.id.vpAdsList);
		RadioGroup dots = ads.findViewById(R.id.rgIndicator);
		// Four pages give four dots, and the first is checked on start.
		assertEquals(4, dots.getChildCount());
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
		tick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
		ads.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		tick();
		assertEquals(1, pager.getCurrentItem()); // paused while dragged
		ads.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		// Jumping to the last page (3) checks dot 3; the next tick then wraps to page 0 and dot 0
		// rather than going past the end.
		pager.setCurrentItem(3); // a swipe moves the indicator and the count
		assertTrue(((RadioButton) dots.getChildAt(3)).isChecked());
		tick();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
		a.setContentView(new View(a)); // the banner leaves the screen and stops
		tick();
		assertEquals(0, pager.getCurrentItem());
	}

	/**
	 * Idles the paused main looper for 5000 ms of virtual time, running every delayed task due
	 * within it; one call is one banner step.
	 */
	private static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
	}

	@Test
	public void guidePagesAndStatement() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array serves as a counter, because a lambda can only capture effectively
		// final locals.
		int[] started = {0};
		UserGuideAdapter adapter = new UserGuideAdapter(a,
				new ArrayList<>(Arrays.asList(R.drawable.splash_pic_1, R.drawable.splash_pic_2)), () -> started[0]++);
		ViewPager pager = new ViewPager(a);
		// Pages are built straight from the adapter; only the last of the two shows the start
		// button, and clicking it runs the callback once.
		View first = (View) adapter.instantiateItem(pager, 0);
		View last = (View) adapter.instantiateItem(pager, 1);
		assertEquals(View.GONE, first.findViewById(R.id.btn_StartExp).getVisibility());
		last.findViewById(R.id.btn_StartExp).performClick();
		assertEquals(1, started[0]);

		StatementActivity st = Robolectric.buildActivity(StatementActivity.class).setup().get();
		WebView web = st.findViewById(R.id.webStatement);
		// The shadow WebView records the URL loaded, here the statement page bundled in the app's
		// assets.
		assertEquals("file:///android_asset/statement.htm", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void channelPickerAndListFooter() {
		PaeeActivity paee = Robolectric.buildActivity(PaeeActivity.class).setup().get();
		paee.findViewById(R.id.tv_weixin).performClick();
		// After choosing the other channel, the alipay label turns to the text_blure colour.
		assertEquals(paee.getResources().getColor(R.color.text_blure), ((TextView) paee.findViewById(R.id.tv_alipay)).getCurrentTextColor());
		paee.findViewById(R.id.tv_alipay).performClick();
		// The unchosen channel gets a plain ColorDrawable background while the chosen one gets a
		// different drawable.
		assertTrue(paee.findViewById(R.id.tv_weixin).getBackground() instanceof ColorDrawable);
		assertTrue(!(paee.findViewById(R.id.tv_alipay).getBackground() instanceof ColorDrawable));
		paee.findViewById(R.id.tv_scan).performClick();
		// getNextStartedActivity pops the intent the scan button queued.
		assertEquals(CaptureActivity.class.getName(), shadowOf(paee).getNextStartedActivity().getComponent().getClassName());

		ListView list = new ListView(paee);
		// ListMoreView adds its footer to the list on construction, with the loading indicator
		// hidden; removeMore takes the footer off again.
		ListMoreView more = new ListMoreView(paee, list);
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(View.GONE, more.getFooterView().findViewById(R.id.loading).getVisibility());
		more.removeMore();
		assertEquals(0, list.getFooterViewsCount());
	}
}
