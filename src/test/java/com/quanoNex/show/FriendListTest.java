/*
 * Drives the FriendList screen against the local server. open builds the scenario: one logged-in
 * account with n befriended accounts, the first friend placed (optionally with a photo of a given
 * pixel size), then a wait until the list's adapter exists. The static helpers simulate a long
 * press to reach a row's menu, type into the send dialog and read the first visible row, idling
 * the main looper first so the ListView has laid out its children. The tests cover paging, empty
 * and failed loads, picture refresh, sending, friend removal and bottom-bar navigation.
 */
package com.quanoNex.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FriendListTest extends AppTestBase {
	/**
	 * Set by open: the logged-in account and its friends in creation order.
	 */
	String me;
	String[] friends;

	private FriendList open(int n, int photo) throws Exception {
		me = register("fl");
		friends = new String[n];
		for (int i = 0; i < n; i++) {
			// me applies and each friend follows the request link, so all n become friends of me.
			befriend(me, friends[i] = register("fr"));
		}
		if (n > 0) {
			// Only the first friend gets a position and, if photo is above 0, a photo.
			place(friends[0], photo);
		}
		login(me);
		// Same coordinates that place uploads, so the row's distance reads 0.0km.
		AppConfig.currentLat = "39.9";
		AppConfig.currentLng = "116.4";
		FriendList list = Robolectric.buildActivity(FriendList.class).setup().get();
		// The adapter is assigned only after the background load, so its presence means the first
		// page has loaded.
		waitUntil(() -> list.adapter != null);
		return list;
	}

	private static void place(String who, int photoSize) throws Exception {
		if (photoSize > 0) {
			// The same temp file is overwritten on every call. The blank image is photoSize pixels
			// square, so its decoded width tells which upload a row is showing.
			File f = new File(System.getProperty("java.io.tmpdir"), "p.jpg");
			ImageIO.write(new BufferedImage(photoSize, photoSize, BufferedImage.TYPE_INT_RGB), "jpg", f);
			// The photo is stored under the friend's name, which the position upload below also
			// passes as the photo id.
			assertTrue(PositionApi.uploadFile(f.getPath(), who, true));
		}
		assertTrue(PositionApi.uploadPosition(who, "pw", "39.9", "116.4", "北京", who, "0", "", "", "1"));
	}

	private static AlertDialog menu(FriendList list, int item) {
		// Touches 9 pixels in from the first row's left and top edges.
		float y = row(list).getTop() + 9;
		long t = SystemClock.uptimeMillis();
		list.friendListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 9, y, 0));
		// Holding the press for one second of looper time between DOWN and UP makes the list treat
		// it as a long press, which opens the row menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.friendListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 9, y, 0));
		// The dialog returned is the one the clicked entry opened, for example the text input for
		// item 0 or the removal confirmation for item 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void send(FriendList list, String text) {
		AlertDialog d = menu(list, 0);
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(FriendList list) {
		// Idling first lets pending layout run, so child 0 is the first friend's row.
		shadowOf(Looper.getMainLooper()).idle();
		return list.friendListView.getChildAt(0);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int imageWidth(FriendList list) {
		// Widths 4 and 8, as uploaded by place, tell which photo the row shows.
		return ((BitmapDrawable) ((ImageView) row(list).findViewById(R.id.typeimage)).getDrawable()).getBitmap().getWidth();
	}

	/** Opening loads 10 friends a page with name, mark, place and distance; load-more adds the last page and hides. */
	@Test
	public void opensAndLoadsMore() throws Exception {
		FriendList list = open(11, 0);
		// There are 11 friends, but one page holds 10.
		assertEquals(10, list.adapter.getCount());
		View row = row(list);
		assertEquals(friends[0], text(row, R.id.slcontent));
		assertEquals("mark" + friends[0], text(row, R.id.usermark));
		assertEquals("北京 距0.0km", text(row, R.id.place));
		assertEquals(View.VISIBLE, list.loadMoreButton.getVisibility());
		list.loadMoreButton.performClick();
		// Load more fetches page 2, which holds only the 11th friend.
		waitUntil(() -> list.adapter.getCount() == 11);
		assertEquals(friends[10], ((java.util.Map<?, ?>) list.adapter.getItem(10)).get("ItemSubject"));
		assertEquals(View.GONE, list.loadMoreButton.getVisibility());
	}

	/** No friends toasts the hint to add some; an answer without data toasts to retry. */
	@Test
	public void emptyOrFailedAnswerToasts() throws Exception {
		FriendList list = open(0, 0);
		assertEquals("未取得好友信息,点击左下角用户+图标去查找添加你的好友吧！", toast());
		assertEquals(View.GONE, list.loadMoreButton.getVisibility());
		// A wrong password makes the next load return no data, and a second activity instance
		// reports this with a toast.
		AppConfig.currentPassword = "bad";
		Robolectric.buildActivity(FriendList.class).setup();
		waitUntil(() -> "未取到数据,请稍后重试".equals(toast()));
	}

	/** Tapping a friend opens friendView for that friend. */
	@Test
	public void tapOpensFriendView() throws Exception {
		FriendList list = open(1, 0);
		list.friendListView.performItemClick(row(list), 0, 0);
		assertEquals(friendView.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals(friends[0], AppConfig.selectedFriend);
		assertEquals("mark" + friends[0], AppConfig.selectedFriendMark);
	}

	/** Long tap, send message: only the menu opens; the text goes encrypted to the server and into the local database as sent. */
	@Test
	public void longTapSendsMessage() throws Exception {
		FriendList list = open(1, 0);
		send(list, "你好");
		waitUntil(() -> ("信息发送给[" + friends[0] + "]成功").equals(toast()));
		String sent = DesCipher.encrypt("你好");
		// The server's threads append to server.messages, so it is read under the server lock.
		synchronized (server) {
			assertEquals(sent, server.messages.get(server.messages.size() - 1).content);
		}
		Cursor c = new UserMessageDbHelper(list).queryConversation(me, friends[0]);
		assertTrue(c.moveToFirst());
		// Column 3 holds the encrypted content and column 8 the direction, "out" for a sent
		// message.
		assertEquals(sent, c.getString(3));
		assertEquals("out", c.getString(8));
		// The long press must not also open friendView, as a tap would.
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	/** Long tap, remove friend: the server ends the friendship and the list reloads without them. */
	@Test
	public void longTapRemovesFriend() throws Exception {
		FriendList list = open(2, 0);
		// Menu item 1 asks for confirmation, and the positive button removes friends[0].
		menu(list, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "好友移除成功".equals(toast()) && list.adapter.getCount() == 1);
		// With friends[0] gone, friends[1] is now the first row.
		assertEquals(friends[1], text(row(list), R.id.slcontent));
		synchronized (server) {
			assertFalse(server.users.get(friends[0]).friends.contains(me));
		}
	}

	/** Empty text is refused; a failed removal or send toasts and stores nothing. */
	@Test
	public void sendAndRemoveFailuresToast() throws Exception {
		FriendList list = open(1, 0);
		// Whitespace-only text is refused before any request is made.
		send(list, " ");
		assertEquals("信息太短！", toast());
		// The friend ends the friendship from their side first, so the removal below fails on the
		// server.
		PositionApi.dealFriendSms(friends[0], "pw", me, "", "", "delfriend", "");
		menu(list, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// String.valueOf turns a missing toast into "null", so startsWith cannot throw.
		waitUntil(() -> String.valueOf(toast()).startsWith("移除好友["));
		AppConfig.currentPassword = "bad";
		send(list, "hi");
		waitUntil(() -> String.valueOf(toast()).startsWith("消息发送失败"));
		// A failed send leaves no local row for the conversation.
		assertFalse(new UserMessageDbHelper(list).queryConversation(me, friends[0]).moveToFirst());
	}

	/** Refresh clears the picture cache and reloads from page 1. */
	@Test
	public void refreshReloadsPicturesFromPageOne() throws Exception {
		FriendList list = open(11, 4);
		// Page 2 is loaded first, so the refresh has to drop back to a single page of 10.
		list.loadMoreButton.performClick();
		waitUntil(() -> list.adapter.getCount() == 11);
		// friends[0] uploads an 8-pixel photo to replace the 4-pixel one. A width of 8 after the
		// refresh shows that the cached 4-pixel picture was discarded.
		place(friends[0], 8);
		list.findViewById(R.id.friendBtn1).performClick();
		waitUntil(() -> list.adapter.getCount() == 10);
		assertEquals(8, imageWidth(list));
		// Back on page 1, with more left to load.
		assertEquals(View.VISIBLE, list.loadMoreButton.getVisibility());
	}

	/** A friend's uploaded photo is the row's picture. */
	@Test
	public void friendPictureShowsInRow() throws Exception {
		FriendList list = open(1, 4);
		assertEquals(4, imageWidth(list));
	}

	/** The bottom bar opens user search, messages and the main screen (closing this one). */
	@Test
	public void bottomBarNavigates() throws Exception {
		FriendList list = open(0, 0);
		int[] ids = {R.id.UserBtn1, R.id.smsBtn1, R.id.backBtn};
		Class<?>[] to = {UserOperate.class, SmsList.class, mainActivity.class};
		// Each button starts its own activity, and getNextStartedActivity consumes one start per
		// iteration.
		for (int i = 0; i < 3; i++) {
			list.findViewById(ids[i]).performClick();
			assertEquals(to[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
		// Checked only after the last click, on backBtn.
		assertTrue(list.isFinishing());
	}
}
