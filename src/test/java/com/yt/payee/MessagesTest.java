/*
 * Delivers push messages the way the push service does, as a broadcast to the app's receiver, and
 * follows them through the UI. A message of type 1 lands on the notification page and type 2 on
 * the message page, with n_type naming the collection type whose badge and screen it belongs to.
 * Messages and chat logs are stored in the local database, so lists, deletes and reopened screens
 * are checked against DBDataUtils as well as the views. Chat replies go to the local server, which
 * records what it was sent.
 */
package com.yt.payee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.yt.payee.bean.classity.MessageLog;
import com.yt.payee.bean.classity.PushMessage;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.view.homepage.adapter.ChatAdapter;
import com.yt.payee.view.homepage.msg.MessageDetailActivity;
import com.yt.payee.view.homepage.msg.MessageLayout;
import com.yt.payee.view.homepage.msg.MsgFragment;
import com.yt.payee.view.homepage.msg.NotificationDetailActivity;
import com.yt.payee.view.homepage.msg.NotificationLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class MessagesTest extends AppTest {

	/** A message reaching the app the way the push service delivers it: a broadcast to the receiver. */
	private static void push(int type, int nType, String open, String title, String content) {
		// open is the sender id that becomes the chat receiver, and description is the summary the
		// message list shows.
		JSONObject m = new JSONObject();
		m.put("title", title);
		m.put("description", "摘要" + title);
		m.put("open", open);
		m.put("content", content);
		m.put("type", type);
		m.put("n_type", nType);
		// Restricting the broadcast to this package reaches only the app's receiver; idling the
		// looper runs it before returning.
		Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE_STRING, m.toJSONString());
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Row view of a list, as its adapter draws it. */
	private static View row(ListView list, int position) {
		// A null convertView makes a fresh row each call, so assertions always see the adapter's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pager's page of the given class (NotificationLayout or MessageLayout). */
	private static View page(Activity msg, Class<?> cls) {
		ViewGroup pager = msg.findViewById(R.id.viewpager);
		// The pager's children need not follow page order, so the page is found by class; a
		// missing one fails the test with its class name.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (cls.isInstance(pager.getChildAt(i))) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError(cls.getSimpleName());
	}

	private static MsgFragment openMsg(int flag) {
		// The flag extra chooses which collection type's messages the screen loads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgFragment.class).putExtra("flag", flag);
		return Robolectric.buildActivity(MsgFragment.class, intent).setup().get();
	}

	@Test
	public void pushedMessageShowsInBadgeListAndChatAndReplyStays() {
		Activity frame = login();
		// Type 2 with n_type 4 is a chat message for grid item 1, whose badge goes to 1.
		push(2, 4, "user-1", "咨询", "请问到账了吗");

		GridView grid = frame.findViewById(R.id.type_gridview);
		View wechat = grid.getAdapter().getView(1, null, grid); // 微信收款, type 4
		assertEquals("1", text(wechat, R.id.tv_msg));

		grid.performItemClick(wechat, 1, 1);
		Activity msg = start(frame, MsgFragment.class);
		// Opening the message screen for that type clears the badge.
		assertEquals("", text(grid.getAdapter().getView(1, null, grid), R.id.tv_msg));

		click(msg, R.id.tv_tab2);
		ListView messages = page(msg, MessageLayout.class).findViewById(R.id.list_view);
		assertEquals(1, messages.getCount());
		// The message row shows the description, which is the summary plus the title.
		assertEquals("摘要咨询", text(row(messages, 0), R.id.tv_msg));

		messages.performItemClick(row(messages, 0), 0, 0);
		Activity chat = start(msg, MessageDetailActivity.class);
		ListView history = chat.findViewById(R.id.chatting_history_lv);
		assertEquals("请问到账了吗", text(row(history, 0), R.id.tv_client_msg));
		// a reused row keeps no date for a log that has none
		ChatAdapter dates = new ChatAdapter(chat, new ArrayList<>(Arrays.asList((MessageLog) history.getAdapter().getItem(0), new MessageLog())));
		assertEquals("", text(dates.getView(1, dates.getView(0, null, history), history), R.id.tv_date));

		((EditText) chat.findViewById(R.id.text_editor)).setText("已到账");
		// The reply goes to the server with text t and receiver o taken from the pushed message's
		// open, and the history grows only once the server accepts it.
		click(chat, R.id.send_button);
		waitFor(() -> history.getCount() == 2);
		assertEquals("已到账", server.messages().get(0).getString("t"));
		assertEquals("user-1", server.messages().get(0).getString("o"));

		// Rebuilding from the same intent reloads the chat from the database, so the reply must
		// have been stored as the second entry.
		Activity again = Robolectric.buildActivity(MessageDetailActivity.class, chat.getIntent()).setup().get();
		ListView reloaded = again.findViewById(R.id.chatting_history_lv);
		assertEquals(2, reloaded.getCount());
		assertEquals("已到账", text(row(reloaded, 1), R.id.tv_servise_msg));
	}

	@Test
	public void notificationPageDetailEditSelectAllDeleteAndEmptyPage() {
		// Two notifications for type 3 and one for type 5; the page for flag 3 lists only the
		// first two, newest first.
		push(1, 3, "o1", "通知一", "正文一");
		push(1, 3, "o2", "通知二", "正文二");
		push(1, 5, "o3", "别的类型", "正文三");
		MsgFragment msg = openMsg(3);
		View notes = page(msg, NotificationLayout.class);
		ListView list = notes.findViewById(R.id.list_view);
		assertEquals(2, list.getCount());
		assertEquals(View.GONE, notes.findViewById(R.id.lear_no_msg).getVisibility());
		assertEquals("通知二", text(row(list, 0), R.id.tv_msg_title));

		list.performItemClick(row(list, 0), 0, 0);
		Activity detail = start(msg, NotificationDetailActivity.class);
		assertEquals("通知二", text(detail, R.id.tv_title));
		assertEquals("正文二", text(detail, R.id.tv_msg_text));
		// The detail date is printed as year-month-day hour:minute:second.
		assertTrue(text(detail, R.id.tv_date).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

		// The title's right button toggles edit mode, which shows the bottom bar and swaps row
		// icons for selection marks.
		click(msg, R.id.iTvTitleRight);
		assertEquals("完成", text(msg, R.id.iTvTitleRight));
		assertEquals(View.VISIBLE, msg.findViewById(R.id.lear_botton).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_selected).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_icon).getVisibility());
		// Select all marks every row; delete then empties the list and the database for type 3 and
		// shows the empty page, while the type-5 notification stays.
		click(msg, R.id.bt_select_all);
		ImageView check = row(list, 1).findViewById(R.id.iv_selected);
		assertEquals(R.drawable.msg_seleted2, shadowOf(check.getDrawable()).getCreatedFromResId());
		click(msg, R.id.bt_del);
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, notes.findViewById(R.id.lear_no_msg).getVisibility());
		assertTrue(DBDataUtils.getInfos(PushMessage.class, "n_type", 3, "type", 1).isEmpty());
		assertEquals(1, DBDataUtils.getInfos(PushMessage.class, "n_type", 5, "type", 1).size());

		click(msg, R.id.iTvTitleRight);
		assertEquals("编辑", text(msg, R.id.iTvTitleRight));
		assertEquals(View.GONE, msg.findViewById(R.id.lear_botton).getVisibility());
	}

	@Test
	public void messagePageTabsSendRulesAndDeleteWithChatLog() {
		push(2, 3, "u1", "咨询", "在吗");
		push(2, 3, "", "匿名", "你好");
		MsgFragment msg = openMsg(3);
		// The non-current tab takes text_grey2; both a tab tap and a swipe must update the
		// colours.
		int other = msg.getResources().getColor(R.color.text_grey2); // the current tab is white
		click(msg, R.id.tv_tab2);
		assertEquals(1, ((ViewPager) msg.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(other, ((TextView) msg.findViewById(R.id.tv_tab1)).getCurrentTextColor());
		((ViewPager) msg.findViewById(R.id.viewpager)).setCurrentItem(0); // a swipe back
		assertEquals(other, ((TextView) msg.findViewById(R.id.tv_tab2)).getCurrentTextColor());
		click(msg, R.id.tv_tab2);
		ListView list = page(msg, MessageLayout.class).findViewById(R.id.list_view);
		assertEquals(2, list.getCount());

		// the newest (no receiver): an empty send does nothing, a refused send keeps the chat as it was
		list.performItemClick(row(list, 0), 0, 0);
		Activity chat = start(msg, MessageDetailActivity.class);
		ListView history = chat.findViewById(R.id.chatting_history_lv);
		// Pressing send with no text does nothing at all, not even a dialog.
		click(chat, R.id.send_button);
		assertNull(ShadowDialog.getLatestDialog());
		((EditText) chat.findViewById(R.id.text_editor)).setText("hi");
		// Text without a receiver is refused with a toast: the history keeps its one entry and the
		// server gets nothing.
		click(chat, R.id.send_button);
		waitFor(() -> "消息或接收人为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, history.getCount());
		assertTrue(server.messages().isEmpty());

		// Deleting the older message from u1 also deletes its chat log, while the anonymous
		// message and its log stay.
		click(msg, R.id.iTvTitleRight);
		row(list, 1).findViewById(R.id.iv_selected).performClick();
		click(msg, R.id.bt_del);
		assertEquals(1, list.getCount());
		assertEquals("匿名", ((PushMessage) list.getAdapter().getItem(0)).title);
		assertTrue(DBDataUtils.getMessageLogs(MessageLog.class, "open", "u1", "n_type", 3).isEmpty());
		assertEquals(1, DBDataUtils.getMessageLogs(MessageLog.class, "open", "", "n_type", 3).size());
	}
}
