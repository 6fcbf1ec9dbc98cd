package com.quanoNex.show;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import positionserver.PositionServer;

public class UserOperateTest extends AppTestBase {
	private static UserOperate open(String me) {
		login(me);
		UserOperate ui = Robolectric.buildActivity(UserOperate.class).setup().get();
		waitUntil(() -> ui.userList.getAdapter() != null);
		return ui;
	}

	private static void act(UserOperate ui, View v) {
		Object a = ui.adapter;
		v.performClick();
		waitUntil(() -> ui.adapter != a);
	}

	private static Set<Object> names(UserOperate ui) {
		Set<Object> s = new TreeSet<>();
		for (Object u : ui.users) s.add(((Map) u).get("ItemContent"));
		return s;
	}

	private static void search(UserOperate ui, String keyword) {
		ui.searchInput.setText(keyword);
		act(ui, ui.searchButton);
	}

	private static AlertDialog tap(UserOperate ui, int item) {
		shadowOf(Looper.getMainLooper()).idle();
		ui.userList.performItemClick(ui.userList.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static EditText input(AlertDialog d) {
		View v = shadowOf(d).getView();
		return v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.edit_comments);
	}

	private static PositionServer.Message lastMessage() {
		synchronized (server) {
			return server.messages.get(server.messages.size() - 1);
		}
	}

	private static int others() {
		synchronized (server) {
			return server.users.size() - 1;
		}
	}

	/** Opening shows the local unread count and pages through the other users, 10 at a time. */
	@Test
	public void opensWithUnreadCountAndPagesOfUsers() {
		String me = register("uo"), other = register("uo");
		for (int i = 0; i < 10; i++) register("uo");
		assertTrue(PositionApi.uploadPosition(other, "pw", "31.2", "121.4", "长江路1号", "", "0", "", "im", "0"));
		login(me);
		ContentValues row = new ContentValues();
		row.put("msgforuser", me);
		row.put("msgstate", "0");
		UserMessageDbHelper db = new UserMessageDbHelper(org.robolectric.RuntimeEnvironment.getApplication());
		db.insertMessage(row);
		db.insertMessage(row);
		UserOperate ui = open(me);
		assertEquals("新 2", ((Button) ui.findViewById(R.id.smsBtn1)).getText().toString());
		int all = others();
		assertEquals(10, ui.users.size());
		for (int p = 2; p <= (all + 9) / 10; p++) {
			assertEquals(View.VISIBLE, ui.loadMoreButton.getVisibility());
			act(ui, ui.loadMoreButton);
			assertEquals(Math.min(10 * p, all), ui.users.size());
		}
		assertEquals(View.GONE, ui.loadMoreButton.getVisibility());
		assertEquals(all, ui.userList.getAdapter().getCount() - 1);
		assertEquals(all, names(ui).size());
		int i = 0;
		while (!other.equals(((Map) ui.users.get(i)).get("ItemContent"))) i++;
		View v = ui.adapter.getView(i, null, ui.userList);
		String[] shown = {other, "长江路1号", "mark" + other, "1"};
		int[] ids = {R.id.slcontent, R.id.place, R.id.usermark, R.id.usersex};
		for (int k = 0; k < 4; k++) assertEquals(shown[k], ((TextView) v.findViewById(ids[k])).getText().toString());
	}

	/** The keyword lists the matches only, reset lists all; the fix's city goes with uploads and restricts plain and search lists. */
	@Test
	public void searchResetAndSameCity() {
		String me = register("uo");
		register("uo");
		String near = register("uoSrch"), far = register("uoSrch"), city = "城" + System.nanoTime();
		fix(30, 120, "浙江省", city);
		assertTrue(PositionApi.uploadPosition(near, "pw", "30", "120", "西湖", "", "0", "", "im", "0"));
		synchronized (server) {
			assertEquals("浙江省 " + city, server.users.get(near).province + " " + server.users.get(near).city);
		}
		UserOperate ui = open(me);
		search(ui, "uoSrch");
		assertEquals(Set.of(near, far), names(ui));
		act(ui, ui.userButton);
		assertEquals("", ui.searchInput.getText().toString());
		assertEquals(Math.min(10, others()), ui.users.size());
		assertEquals((others() + 9) / 10, ui.totalPages);
		act(ui, ui.sameCityBox);
		assertEquals(Set.of(near), names(ui));
		search(ui, "uoSrch");
		assertEquals(Set.of(near), names(ui));
	}

	/** Applying sends the user a request message with the comment and the confirm link. */
	@Test
	public void appliesForFriendship() {
		String me = register("uo"), target = register("uoApply");
		UserOperate ui = open(me);
		search(ui, target);
		AlertDialog d = tap(ui, 0);
		input(d).setText("我是同学");
		d.getButton(BUTTON_POSITIVE).performClick();
		waitUntil(() -> !ui.processingDialog.isShowing());
		assertEquals("好友申请已发送给[" + target + "]", toast());
		PositionServer.Message m = lastMessage();
		assertEquals(me + ">" + target, m.from + ">" + m.to);
		assertTrue(m.content, m.content.startsWith(DesCipher.encrypt("我是同学")
				+ "[a]http://msgserver.example/position/friend_deal.asp?action=addfriend&linkid="));
	}

	/** Sending refuses empty text, cuts at 128, encrypts, sends and stores the message as sent. */
	@Test
	public void sendsMessage() {
		String me = register("uo"), target = register("uoSend");
		UserOperate ui = open(me);
		search(ui, target);
		tap(ui, 1).getButton(BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("信息太短！", toast());
		AlertDialog d = tap(ui, 1);
		input(d).setText("x".repeat(128) + "yz");
		d.getButton(BUTTON_POSITIVE).performClick();
		waitUntil(() -> !ui.processingDialog.isShowing());
		assertEquals("信息发送给[" + target + "]成功", toast());
		String sent = DesCipher.encrypt("x".repeat(128));
		PositionServer.Message m = lastMessage();
		assertEquals(me + ">" + target + ":" + sent, m.from + ">" + m.to + ":" + m.content);
		Cursor c = ui.dbHelper.queryConversation(me, target);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(sent + " out", c.getString(3) + " " + c.getString(8));
	}

	/** The bottom bar opens the friends and messages screens, back returns to the main screen. */
	@Test
	public void bottomBarAndBackNavigate() {
		UserOperate ui = open(register("uo"));
		int[] ids = {R.id.friendBtn1, R.id.smsBtn1, R.id.backBtn};
		Class<?>[] screens = {FriendList.class, SmsList.class, mainActivity.class};
		for (int i = 0; i < 3; i++) {
			ui.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(ui.isFinishing());
	}

	/** Refused requests toast their failure and store nothing; a failed list answer toasts. */
	@Test
	public void failuresToast() {
		String me = register("uo"), target = register("uoFail");
		UserOperate ui = open(me);
		search(ui, target);
		AppConfig.currentPassword = "wrong";
		AlertDialog d = tap(ui, 0);
		d.getButton(BUTTON_POSITIVE).performClick();
		waitUntil(() -> !ui.processingDialog.isShowing());
		assertEquals("好友申请发送失败,可能网络问题导致,请重试!", toast());
		d = tap(ui, 1);
		input(d).setText("hi");
		d.getButton(BUTTON_POSITIVE).performClick();
		waitUntil(() -> !ui.processingDialog.isShowing());
		assertEquals("消息发送失败,可能网络问题导致,请重试!", toast());
		assertEquals(0, ui.dbHelper.queryConversation(me, target).getCount());
		ui.userButton.performClick();
		waitUntil(() -> !ui.loadingDialog.isShowing());
		assertEquals("未取到数据,请稍后重试", toast());
	}
}
