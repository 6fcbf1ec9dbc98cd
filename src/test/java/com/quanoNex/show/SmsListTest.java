package com.quanoNex.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SmsListTest extends AppTestBase {
	String me, you;
	ActivityController<SmsList> ctl;

	@Before
	public void users() {
		me = register("sms");
		you = register("sms");
	}

	private SmsList open(String... texts) {
		for (String t : texts) sendMessage(you, me, t);
		login(me);
		ctl = Robolectric.buildActivity(SmsList.class).setup();
		SmsList l = ctl.get();
		fetched(l);
		return l;
	}

	private static void fetched(SmsList l) {
		waitUntil(() -> l.infoText.length() == 0);
	}

	private static List<Object> col(SmsList l, String key) {
		List<Object> c = new ArrayList<>();
		for (Object m : l.dataList) c.add(((Map) m).get(key));
		return c;
	}

	private static void tap(SmsList l, int row, int item) {
		shadowOf(Looper.getMainLooper()).idle();
		l.messageList.performItemClick(l.messageList.getChildAt(row), row, row);
		shadowOf(dialog()).clickOnItem(item);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int rows(SmsList l) {
		return l.dbHelper.queryUserMessages(me).getCount();
	}

	private static String next(SmsList l) {
		return shadowOf(l).getNextStartedActivity().getComponent().getClassName();
	}

	private static void waitToast(String start) {
		waitUntil(() -> String.valueOf(toast()).startsWith(start));
	}

	/** Stores a row as the app stores it: plain text, read. */
	private static void store(String from, String to, String text) {
		ContentValues v = new ContentValues();
		v.put("msgcontent", text);
		v.put("msgforuser", to);
		v.put("msgfromuser", from);
		v.put("msgurl", "");
		v.put("msgstate", "1");
		new UserMessageDbHelper(RuntimeEnvironment.getApplication()).insertMessage(v);
	}

	private static void refresh(SmsList l) {
		l.smsButton.performClick();
		fetched(l);
	}

	/** Open: stored rows and the server's page show decrypted, 20 a page, newest on top, stored once, sender befriended; load-more pages, a refresh after it fetches page 1. */
	@Test
	public void opensStoresOnceAndPages() {
		store(you, me, "旧");
		for (int i = 1; i < 20; i++) sendMessage(you, me, "m" + i);
		SmsList l = open();
		assertEquals(20, l.dataList.size());
		assertEquals("m19", col(l, "ItemSubject1").get(0));
		assertEquals("旧", col(l, "ItemSubject1").get(19));
		assertEquals(View.GONE, l.loadMoreButton.getVisibility());
		assertEquals(1, l.dbHelper.queryFriend(you).getCount());
		sendMessage(you, me, "m20");
		sendMessage(you, me, "m21");
		refresh(l);
		assertEquals(22, rows(l));
		assertEquals("m21", col(l, "ItemSubject1").get(0));
		assertEquals(View.VISIBLE, l.loadMoreButton.getVisibility());
		l.loadMoreButton.performClick();
		waitUntil(() -> l.dataList.size() == 22);
		assertEquals("旧", col(l, "ItemSubject1").get(21));
		assertEquals(View.GONE, l.loadMoreButton.getVisibility());
		sendMessage(you, me, "新");
		refresh(l);
		assertEquals("新", col(l, "ItemSubject1").get(0));
	}

	/** A photo message shows its address, a map message its coordinates. */
	@Test
	public void photoAndMapRowsShowContent() {
		String photo = "http://server.example/position/msgphoto/pctmpfilename.jpg";
		SmsList l = open(photo, "这里[map]31.2,121.5[/map]");
		assertEquals("31.2,121.5", rowText(l, 0, R.id.ItemMapUrl));
		assertEquals(photo, rowText(l, 1, R.id.ItemPhotoUrl));
	}

	/** A closing tag before its opening one stays as text, fetched as it was sent or typed by a user. */
	@Test
	public void reversedTagsStayText() {
		PositionApi.dealFriendSms(you, "pw", me, "", "[/a]原文[a]", "sendsms", AppConfig.getCurrentTime());
		SmsList l = open("关[/a]与[a]开", "[/map]在[map]前");
		assertEquals(List.of("[/map]在[map]前", "关[/a]与[a]开", "[/a]原文[a]"), col(l, "ItemSubject1"));
	}

	private static String rowText(SmsList l, int row, int id) {
		return ((TextView) l.listAdapter.getView(row, null, l.messageList).findViewById(id)).getText().toString();
	}

	/** Refresh button and timer fetch; buttons disabled while fetching; timer stops on pause. */
	@Test
	public void refreshButtonAndTimerFetch() {
		SmsList l = open();
		sendMessage(you, me, "a");
		l.smsButton.performClick();
		assertFalse(l.userButton.isEnabled() || l.smsButton.isEnabled() || l.friendButton.isEnabled());
		fetched(l);
		assertTrue(l.userButton.isEnabled() && l.smsButton.isEnabled() && l.friendButton.isEnabled());
		assertEquals(List.of("a"), col(l, "ItemSubject1"));
		sendMessage(you, me, "b");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.refreshPeriodMs));
		waitUntil(() -> l.dataList.size() == 2);
		ctl.pause();
		assertFalse(l.handler.hasCallbacks(l.refreshTask));
	}

	/** Reply: empty refused, text cut at 128, encrypted, sent and stored as sent; no reply to oneself. */
	@Test
	public void replySendsAndStores() {
		SmsList l = open("你好");
		tap(l, 0, 0);
		ok();
		assertEquals("信息太短！", toast());
		tap(l, 0, 0);
		String text = "x".repeat(120) + "0123456789", cut = text.substring(0, 128);
		((EditText) shadowOf(dialog()).getView()).setText(text);
		ok();
		waitUntil(() -> l.dataList.size() == 2);
		synchronized (server) {
			assertEquals(DesCipher.encrypt(cut), server.messages.get(server.messages.size() - 1).content);
		}
		assertEquals(cut, col(l, "ItemSubject1").get(0));
		assertEquals("out", col(l, "ItemType").get(0));
		refresh(l);
		assertEquals(2, l.dataList.size());
		tap(l, 0, 0);
		assertEquals("不能自己回复自己的信息！", toast());
	}

	/** Menu: view user opens friendView, copy fills the clipboard, delete removes the row. */
	@Test
	public void menuViewsCopiesDeletes() {
		SmsList l = open("你好");
		tap(l, 0, 1);
		assertEquals(friendView.class.getName(), next(l));
		assertEquals(you, AppConfig.selectedFriend);
		tap(l, 0, 2);
		assertEquals("你好", l.clipboard.getText().toString());
		tap(l, 0, 3);
		ok();
		assertEquals(0, rows(l));
		assertTrue(l.dataList.isEmpty());
	}

	/** A friend request confirms once: friends on the server and FriendList opens; the used link is refused. */
	@Test
	public void friendRequestConfirms() {
		PositionApi.dealFriendSms(you, "pw", me, "", "hi", "applyfriend", AppConfig.getCurrentTime());
		SmsList l = open();
		tap(l, 0, 0);
		waitToast("好友" + you);
		assertEquals(FriendList.class.getName(), next(l));
		synchronized (server) {
			assertTrue(server.users.get(me).friends.contains(you));
		}
		tap(l, 0, 0);
		waitToast("链接失效");
	}

	/** Long tap opens the sender's friendView, not one's own. */
	@Test
	public void longTapOpensSender() {
		store(me, you, "b");
		SmsList l = open("a");
		AdapterView.OnItemLongClickListener c = l.messageList.getOnItemLongClickListener();
		c.onItemLongClick(l.messageList, null, 1, 0);
		assertEquals("无法查看自己！", toast());
		assertNull(shadowOf(l).getNextStartedActivity());
		c.onItemLongClick(l.messageList, null, 0, 0);
		assertEquals(friendView.class.getName(), next(l));
		assertEquals(you, AppConfig.selectedFriend);
	}

	/** Bottom bar opens FriendList, UserOperate and main; without a network the screen says so. */
	@Test
	public void bottomBarAndNoNetwork() {
		SmsList l = open();
		l.friendButton.performClick();
		assertFalse(l.handler.hasCallbacks(l.refreshTask));
		assertEquals(FriendList.class.getName(), next(l));
		l.userButton.performClick();
		assertEquals(UserOperate.class.getName(), next(l));
		l.findViewById(R.id.backBtn).performClick();
		assertEquals(mainActivity.class.getName(), next(l));
		assertTrue(l.isFinishing());
		shadowOf((ConnectivityManager) l.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		l = Robolectric.buildActivity(SmsList.class).setup().get();
		assertEquals("无数据连接! ", l.infoText.getText().toString());
	}

	/** Refused by the server: refresh still re-enables the buttons; a failed reply stores nothing. */
	@Test
	public void serverRefusals() {
		SmsList l = open("a");
		AppConfig.currentPassword = "bad";
		refresh(l);
		assertTrue(l.smsButton.isEnabled());
		tap(l, 0, 0);
		((EditText) shadowOf(dialog()).getView()).setText("hi");
		ok();
		waitToast("消息发送失败");
		assertEquals(1, rows(l));
	}
}
