/*
 * Checks the statistics tab and its screens against six orders that makeOrders creates before each
 * test through pay(). The month page sums the month by channel, and its rows open
 * SumDetailActivity for per-day sums. The second page opens the per-person expense, expense rank
 * and operator rank screens. Every screen loads asynchronously, so tests wait on texts or list
 * sizes with waitFor. Dates are chosen with pick(), which confirms a DatePickerDialog and idles
 * the main looper.
 */
package com.yt.payee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.yt.payee.view.FrameActivity;
import com.yt.payee.view.sum.ExpenseSumRankActivity;
import com.yt.payee.view.sum.OpreateRankActivity;
import com.yt.payee.view.sum.PerExpenseActivity;
import com.yt.payee.view.sum.SumDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Statistics tab: month page and detail, per-person expense, expense and operator ranks. */
public class StatisticsTest extends AppTest {
	/**
	 * Read once per test instance; the date pickers take their year, month and day from it.
	 */
	private final Calendar now = Calendar.getInstance();

	/** Orders paid at the counter by scan (payScan pays at once); one weixin order partly refunded. */
	@Before
	public void makeOrders() throws Exception {
		// Channel "1" gets 30 + 10 = 40, and channel "2" gets 20 + 8 = 28, with 5.00 refunded from
		// the 20. Channel "3" gets 6 and "4" gets 4, so the month collects 78 and refunds 5.
		// Operator "1" paid 30, 20, 6 and 4; operator "2" paid 10 and 8.
		pay("1", "1", "30.00", "281111111111");
		// The order id is kept so the partial refund can name it.
		String refunded = pay("1", "2", "20.00", "131111111111");
		post("a", "tuikuan", "o", refunded, "j", "5.00", "l", "");
		pay("2", "1", "10.00", "281111111111");
		pay("2", "2", "8.00", "132222222222");
		pay("1", "3", "6.00", "333333333333");
		pay("1", "4", "4.00", "444444444444");
	}

	@Test
	public void monthPageShowsChannelTotalsAndOpensDetail() throws Exception {
		FrameActivity frame = openSumTab();
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(frame, R.id.tv_month));
		waitFor(() -> text(frame, R.id.tv_payeeMoney).length() > 0);
		// 78.0 is 30 + 20 + 10 + 8 + 6 + 4; the 5.0 refund is shown on its own and not subtracted.
		assertEquals("78.0", text(frame, R.id.tv_payeeMoney));
		assertEquals("5.0", text(frame, R.id.tv_returnMoney));
		ListView list = (ListView) frame.findViewById(R.id.list_view);
		// One row per channel, and the first row's ￥40.0 is channel "1"'s 30 + 10.
		assertEquals(4, list.getAdapter().getCount());
		assertRow(list, 0, R.id.tv_name, "支付宝收款", R.id.tv_price, "￥40.0");
		assertRow(list, 3, R.id.tv_name, "易付宝收款", R.id.tv_price, "￥4.0");

		// Position 1 is channel "2". Its detail shows 28.00 collected (20 + 8) and 5.00 refunded,
		// with a single day row because every order was made today.
		list.performItemClick(null, 1, 1);
		Activity detail = start(frame, SumDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_r).length() > 0);
		assertEquals("28.00", text(detail, R.id.tv_r));
		assertEquals("5.00", text(detail, R.id.tv_return));
		ListView days = (ListView) detail.findViewById(R.id.list_view);
		assertEquals(1, days.getAdapter().getCount());
		assertRow(days, 0, R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				R.id.tv_price, "收款：￥28.00", R.id.tv_refund, "退款：￥5.00");

		// After leaving and re-entering the tab the page asks again, and 78 + 10 gives 88.0.
		pay("1", "1", "10.00", "281111111111"); // a new payment, then home and back: the month page asks again
		TabHost tabs = (TabHost) frame.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(0);
		waitFor(() -> true);
		tabs.setCurrentTab(1);
		waitFor(() -> "88.0".equals(text(frame, R.id.tv_payeeMoney)));
	}

	@Test
	public void operatePageOpensPerExpenseAndRanks() {
		FrameActivity frame = openSumTab();
		// tv_tab2 turns to the second page, where the per-person and rank rows are.
		frame.findViewById(R.id.tv_tab2).performClick();

		frame.findViewById(R.id.ll_per_operate).performClick();
		Activity per = start(frame, PerExpenseActivity.class);
		ListView list = loaded(per);
		assertEquals(3, list.getAdapter().getCount()); // four channels, at most three rows
		assertRow(list, 0, R.id.tv_name, "支付宝收款", R.id.tv_price, "￥20.00");
		assertRow(list, 2, R.id.tv_name, "百度收款", R.id.tv_price, "￥6.00");

		frame.findViewById(R.id.ll_expense_sort).performClick();
		list = loaded(start(frame, ExpenseSumRankActivity.class));
		assertEquals(4, list.getAdapter().getCount());
		// The pay code is shown as its first three and last four digits. Its 40.00 combines the 30
		// and 10 orders paid with the same code.
		assertRow(list, 0, R.id.tv_id, "1", R.id.tv_user_number, "281****1111", R.id.tv_price, "￥40.00");
		assertRow(list, 1, R.id.tv_id, "2", R.id.tv_user_number, "132****2222", R.id.tv_price, "￥8.00");
		// Progress is relative to the top row: 8.00 / 40.00 × 100 = 20.
		assertEquals(20, progress(list, 1));

		frame.findViewById(R.id.tv_operate_rank).performClick();
		list = loaded(start(frame, OpreateRankActivity.class));
		assertEquals(2, list.getAdapter().getCount());
		// Admin's 40.00 is 30 + 6 + 4, leaving out the partly refunded 20.00 order; the cashier's
		// 18.00 is 10 + 8.
		assertRow(list, 0, R.id.tv_user_number, "操作员：admin", R.id.tv_price, "￥40.00");
		assertRow(list, 1, R.id.tv_user_number, "操作员：cashier", R.id.tv_price, "￥18.00");
		assertEquals(100, progress(list, 0));
		// 18.00 / 40.00 × 100 = 45, with the top row at 100.
		assertEquals(45, progress(list, 1));
	}

	@Test
	public void tabColoursFollowClicksAndSwipes() {
		FrameActivity frame = openSumTab();
		int white = frame.getResources().getColor(R.color.white);
		int grey = frame.getResources().getColor(R.color.text_grey2);
		TextView tab1 = (TextView) frame.findViewById(R.id.tv_tab1);
		TextView tab2 = (TextView) frame.findViewById(R.id.tv_tab2);
		ViewPager pager = (ViewPager) frame.findViewById(R.id.viewpager);
		assertEquals(white, tab1.getCurrentTextColor());
		assertEquals(grey, tab2.getCurrentTextColor());
		tab2.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(grey, tab1.getCurrentTextColor());
		assertEquals(white, tab2.getCurrentTextColor());
		// setCurrentItem reaches the same page-change listener as a swipe, so the colours follow
		// without a click.
		pager.setCurrentItem(0); // a swipe back ends in onPageSelected(0)
		assertEquals(white, tab1.getCurrentTextColor());
		assertEquals(grey, tab2.getCurrentTextColor());
		tab1.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(white, tab1.getCurrentTextColor());
	}

	@Test
	public void datePickersReload() {
		FrameActivity frame = openSumTab();
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH);
		ListView months = (ListView) frame.findViewById(R.id.list_view);
		waitFor(() -> months.getAdapter().getCount() > 0);
		months.performItemClick(null, 0, 0);
		Activity detail = start(frame, SumDetailActivity.class);
		// Row 0 is channel "1", whose 30 + 10 gives 40.00.
		waitFor(() -> "40.00".equals(text(detail, R.id.tv_r)));
		pick(detail, R.id.tv_month, year - 1, month, 1);
		waitFor(() -> "0.00".equals(text(detail, R.id.tv_r)));
		// The label shows the 0-based month plus one, zero-padded, after the year.
		assertEquals((year - 1) + "年" + String.format("%02d", month + 1) + "月", text(detail, R.id.tv_month));
		assertEquals(0, ((ListView) detail.findViewById(R.id.list_view)).getAdapter().getCount());

		// per-person: another day of this month has no orders; the month tab counts the whole month
		frame.findViewById(R.id.tv_tab2).performClick();
		frame.findViewById(R.id.ll_per_operate).performClick();
		Activity per = start(frame, PerExpenseActivity.class);
		ListView list = loaded(per);
		// Any day of this month but today works, so it is 1, or 2 when today is the 1st; no order
		// falls on it.
		int otherDay = now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		pick(per, R.id.tv_day, year, month, otherDay);
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(String.format("%02d", otherDay), text(per, R.id.tv_day));
		per.findViewById(R.id.tv_month_expense).performClick();
		// The month view shows "无" in place of a day and clears the day tab's background. Its list
		// returns to the three rows of the month.
		assertEquals("无", text(per, R.id.tv_day));
		assertNull(per.findViewById(R.id.tv_day_expense).getBackground());
		waitFor(() -> list.getAdapter().getCount() == 3);
		per.findViewById(R.id.tv_day_expense).performClick();
		assertNull(per.findViewById(R.id.tv_month_expense).getBackground());
		// Going back to the day view brings back the chosen day, and its list is empty again.
		assertEquals(String.format("%02d", otherDay), text(per, R.id.tv_day));
		waitFor(() -> list.getAdapter().getCount() == 0);

		for (int row : new int[] { R.id.ll_expense_sort, R.id.tv_operate_rank }) {
			frame.findViewById(row).performClick();
			Activity rank = start(frame, row == R.id.ll_expense_sort ? ExpenseSumRankActivity.class : OpreateRankActivity.class);
			ListView ranks = loaded(rank);
			pick(rank, R.id.tv_year, year - 1, month, 1);
			assertEquals(String.valueOf(year - 1), text(rank, R.id.tv_year));
			// The day label shows the picked day 1 zero-padded.
			assertEquals("01", text(rank, R.id.tv_day));
			waitFor(() -> ranks.getAdapter().getCount() == 0);
		}
	}

	// ---- helpers ----

	private FrameActivity openSumTab() {
		FrameActivity frame = login();
		((TabHost) frame.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The view pager belongs to the tab's fragment, whose view is attached only after the tab
		// change runs.
		waitFor(() -> frame.findViewById(R.id.viewpager) != null);
		return frame;
	}

	/** Waits for the screen's first reply to fill its list. */
	private static ListView loaded(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list_view);
		// Every screen used with this helper has rows in its first reply, because makeOrders ran
		// before the test.
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** Opens the date picker by clicking the view and confirms the given date (month 0-based). */
	private static void pick(Activity a, int viewId, int year, int month, int day) {
		a.findViewById(viewId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is 0-based, as DatePickerDialog expects.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog's button handler runs on the looper
	}

	/** Checks the texts of a row that the list's adapter draws: pairs of view id and text. */
	private static void assertRow(ListView list, int position, Object... idsAndTexts) {
		// Builds a fresh row view with no view to reuse, so rows off screen can be checked too.
		View row = list.getAdapter().getView(position, null, list);
		for (int k = 0; k < idsAndTexts.length; k += 2) {
			// Ids sit at even positions and texts at the odd ones, so every id needs a text after
			// it.
			assertEquals(idsAndTexts[k + 1], ((TextView) row.findViewById((Integer) idsAndTexts[k])).getText().toString());
		}
	}

	private static int progress(ListView list, int position) {
		// Reads the progress bar from a freshly drawn row, as assertRow does.
		return ((ProgressBar) list.getAdapter().getView(position, null, list).findViewById(R.id.progressbar)).getProgress();
	}

	/** Pays an order at once through the stand-in's payScan as operator op; returns the order id. */
	private static String pay(String op, String channel, String amount, String code) throws Exception {
		// The "m" value is the ide_code that StartTest sees stored for merchant 100001; the order
		// id is returned from the reply's "o".
		return post("a", "payScan", "m", "T1000010001", "i", op, "t", channel, "j", amount, "c", code).getString("o");
	}
}
