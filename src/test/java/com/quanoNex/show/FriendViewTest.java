/*
 * Drives the friendView chat screen against the local server with one logged-in account and one
 * other account. pair creates the two accounts and logs in, place uploads the other account's
 * position, and open stores that account in AppConfig.selectedFriend before building the activity.
 * shown lists the message texts in display order, while last and track copy server state under its
 * lock. The tests cover fetching, paging and timed refresh, sending text, addresses and photos,
 * the message menu, friend confirmation, the photo and map dialogs, location upload and the back
 * button.
 */
package com.quanoNex.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import positionserver.PositionServer;

public class FriendViewTest extends AppTestBase {
	/**
	 * me is logged in; f is the account whose chat is opened.
	 */
	String me, f;
	/**
	 * Kept so tests can drive the lifecycle, for example pause.
	 */
	ActivityController<friendView> c;
	friendView v;

	private void pair(boolean friends) {
		me = register("fv");
		f = register("fv");
		// Without befriending, f stays a stranger, which confirmsFriendRequest needs.
		if (friends) befriend(me, f);
		login(me);
	}

	private void place(String photoId) {
		// These coordinates match the currentLat and currentLng that some tests set, giving a
		// 0.0km distance. photoId names f's photo and is empty when there is none.
		assertTrue(PositionApi.uploadPosition(f, "pw", "31.2", "121.5", "外滩", photoId, "0", "", "", "1"));
	}

	private void open() {
		// Must be set before the activity is built, because the screen reads it.
		AppConfig.selectedFriend = f;
		c = Robolectric.buildActivity(friendView.class).setup();
		v = c.get();
	}

	private List<Object> shown() {
		List<Object> s = new ArrayList<>();
		// ItemSubject0 holds each row's decrypted text, and the list follows display order, newest
		// first.
		for (Object m : v.messageItems) s.add(((Map) m).get("ItemSubject0"));
		return s;
	}

	private AlertDialog menu(int item) {
		// Calls the long-click listener directly for row 0 instead of simulating a touch; the view
		// argument is null.
		v.messageList.getOnItemLongClickListener().onItemLongClick(v.messageList, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private PositionServer.Message last() {
		synchronized (server) {
			// Newest message, read under the server lock because server threads append to the
			// list.
			return server.messages.get(server.messages.size() - 1);
		}
	}

	private List<PositionServer.Position> track() {
		synchronized (server) {
			// Copied under the lock so the caller iterates a snapshot.
			return new ArrayList<>(server.users.get(me).track);
		}
	}

	private static File jpeg(File file) throws Exception {
		// Creates any missing folders, for example along the camera's output path.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** Opening shows local and fetched messages, the friend's state; refresh button and timer fetch again. */
	@Test
	public void opensFriendAndFetchesAgain() {
		pair(true);
		place("");
		sendMessage(f, me, "你好");
		// A row written straight to the local database as sent from me; it shows up without any
		// fetch.
		ContentValues row = new ContentValues();
		row.put("msgfromuser", me);
		row.put("msgforuser", f);
		row.put("msgcontent", DesCipher.encrypt("本地"));
		row.put("msgstate", "1");
		row.put("msgurl", "");
		new UserMessageDbHelper(RuntimeEnvironment.getApplication()).insertMessage(row);
		AppConfig.currentLat = "31.2";
		AppConfig.currentLng = "121.5";
		open();
		// Local rows are present right after setup, before the background fetch adds the server's
		// message.
		assertTrue(shown().contains("本地"));
		waitUntil(() -> shown().contains("你好"));
		assertEquals(Color.RED, v.nameView.getCurrentTextColor());
		// Same coordinates as the uploaded position, so the distance is 0.0km; the position was
		// uploaded moments ago, so the activity reads 0 minutes.
		assertEquals("外滩 距0.0km 活跃于0分钟前", v.placeView.getText().toString());
		sendMessage(f, me, "再见");
		v.refreshButton.performClick();
		waitUntil(() -> shown().contains("再见"));
		// Newest first: the two fetched messages in reverse send order, then the older local row.
		assertEquals(List.of("再见", "你好", "本地"), shown());
		sendMessage(f, me, "三");
		// Advancing the looper by one refresh period fires the timed refresh without a click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.refreshPeriodMs));
		waitUntil(() -> shown().contains("三"));
		// The refresh task stays scheduled while the screen is resumed, and pause removes it.
		assertTrue(v.uiHandler.hasCallbacks(v.refreshTask));
		c.pause();
		assertFalse(v.uiHandler.hasCallbacks(v.refreshTask));
	}

	/** A page shows 20 messages, the newest on top; load more fetches the next page, a refresh after it page 1. */
	@Test
	public void loadMoreFetchesNextPage() {
		pair(true);
		// 21 messages, one more than a page of 20.
		for (int i = 0; i < 21; i++) sendMessage(f, me, "m" + i);
		open();
		waitUntil(() -> shown().contains("m1"));
		assertEquals(20, shown().size());
		// m20 is the newest, so it is on top; m0 falls on page 2.
		assertEquals("m20", shown().get(0));
		v.loadMoreButton.performClick();
		// The label changes as soon as the button is clicked, before the fetch finishes.
		assertEquals("数据加载中...", v.loadMoreButton.getText().toString());
		waitUntil(() -> shown().contains("m0"));
		assertEquals("查看更多...", v.loadMoreButton.getText().toString());
		sendMessage(f, me, "新");
		v.refreshButton.performClick();
		// A refresh after paging fetches page 1 again, which holds the new message.
		waitUntil(() -> shown().contains("新"));
	}

	/** A closing tag before its opening one stays as text, fetched as it was sent or typed by a user. */
	@Test
	public void reversedTagsStayText() {
		pair(true);
		// Sent without DesCipher.encrypt, unlike the two below; all three must show their text
		// unchanged.
		PositionApi.dealFriendSms(f, "pw", me, "", "[/a]原文[a]", "sendsms", AppConfig.getCurrentTime());
		sendMessage(f, me, "关[/a]与[a]开");
		sendMessage(f, me, "[/map]在[map]前");
		open();
		waitUntil(() -> shown().size() == 3);
		// Newest first, with each reversed tag pair left as plain text.
		assertEquals(List.of("[/map]在[map]前", "关[/a]与[a]开", "[/a]原文[a]"), shown());
	}

	/** A typed text with the address is sent encrypted, stored as sent and shown; the box clears. */
	@Test
	public void sendsTextWithAddress() {
		pair(true);
		AppConfig.currentLat = "31.2";
		AppConfig.currentLng = "121.5";
		open();
		v.smsContentEdit.setText("晚上好");
		// With text in the box, the photo button works as send; once the box is empty, the button
		// goes back to its camera label.
		assertEquals("发送", v.photoButton.getText().toString());
		// Allowed here because a current position is set; it appends [map]lat,lng[/map] to the
		// text.
		v.addAddressCheckBox.performClick();
		v.photoButton.performClick();
		String text = "晚上好[map]31.2,121.5[/map]";
		waitUntil(() -> shown().contains(text));
		// The server stores the ciphertext of the whole text, map tag included.
		assertEquals(DesCipher.encrypt(text), last().content);
		assertEquals(f, last().to);
		assertEquals("", v.smsContentEdit.getText().toString());
		assertEquals("拍照", v.photoButton.getText().toString());
	}

	/** Address without a fix is refused; a refused send toasts and keeps the text. */
	@Test
	public void sendRefusals() {
		pair(true);
		open();
		// The base class cleared currentLat and currentLng, so there is no fix and the box stays
		// unchecked.
		v.addAddressCheckBox.performClick();
		assertEquals("当前尚未定位,无法附加位置!", toast());
		assertFalse(v.addAddressCheckBox.isChecked());
		v.smsContentEdit.setText("  ");
		v.photoButton.performClick();
		assertEquals("信息太短！", toast());
		// A wrong password makes the server reject the send.
		AppConfig.currentPassword = "wrong";
		v.smsContentEdit.setText("你好");
		v.photoButton.performClick();
		// The progress dialog closes once the send finishes, even when it fails.
		waitUntil(() -> !v.sendDialog.isShowing());
		assertEquals("消息发送失败,可能网络问题导致,请重试!", toast());
		// The failed text stays in the box for another try.
		assertEquals("你好", v.smsContentEdit.getText().toString());
		assertTrue(shown().isEmpty());
	}

	/** The camera's photo is uploaded to msgphoto and its URL sent; a cancelled camera toasts. */
	@Test
	public void sendsPhoto() throws Exception {
		pair(true);
		open();
		assertEquals("拍照", v.photoButton.getText().toString());
		v.photoButton.performClick();
		Intent cam = shadowOf(v).getNextStartedActivityForResult().intent;
		// The first camera result is cancelled, which only shows a toast.
		shadowOf(v).receiveResult(cam, Activity.RESULT_CANCELED, null);
		assertEquals("未拍照片!", toast());
		v.photoButton.performClick();
		cam = shadowOf(v).getNextStartedActivityForResult().intent;
		// Writes an image where the camera intent asked for its output.
		jpeg(new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(v).receiveResult(cam, Activity.RESULT_OK, null);
		waitUntil(() -> shown().toString().contains("msgphoto/"));
		// File name expected on the server: msgphoto/ followed by the screen's uploadTag and
		// ctmpfilename.jpg.
		String name = "msgphoto/" + v.uploadTag + "ctmpfilename.jpg";
		// The message sent is the photo's URL on the example server host, which the local server
		// answers through the proxy.
		assertEquals(List.of("http://server.example/position/" + name), shown());
		assertEquals(DesCipher.encrypt("http://server.example/position/" + name), last().content);
		synchronized (server) {
			assertTrue(server.files.containsKey(name));
		}
	}

	/** Tapping the name fetches the friend's newest photo, marks it and shows it. */
	@Test
	public void showsFriendPhoto() throws Exception {
		pair(true);
		// f's newest photo is an 8-pixel JPEG, and place(f) then names it as f's photo id.
		assertTrue(PositionApi.uploadFile(jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg")).getPath(), f, true));
		place(f);
		open();
		v.nameView.performClick();
		// A progress dialog shows while the photo is fetched, so the wait is for a later dialog
		// that is not a progress dialog.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("图", ((TextView) v.findViewById(R.id.photoIconArea)).getText().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(8, v.photoBitmap.getWidth());
	}

	/** Tapping the place opens the friend's map, whose button closes it once loaded. */
	@Test
	public void showsFriendMap() {
		pair(true);
		place("");
		open();
		// The friend's coordinates arrive with the background fetch, and the map URL needs them.
		waitUntil(() -> v.latitude.length() > 0);
		v.placeView.performClick();
		String url = shadowOf(v.mapWebView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://server.example/position/android_friend_viewmap.asp?")
				&& url.contains("&latstr=31.2&lngstr=121.5&"));
		// The shadow WebView does not load pages, so the test reports the page as finished itself;
		// only after that does the button get its final label.
		shadowOf(v.mapWebView).getWebViewClient().onPageFinished(v.mapWebView, url);
		assertEquals("关闭", v.mapOkButton.getText().toString());
		v.mapOkButton.performClick();
		assertFalse(v.mapDialog.isShowing());
	}

	/** Long tap copies a message or deletes it after confirming. */
	@Test
	public void copiesAndDeletesMessage() {
		pair(true);
		sendMessage(f, me, "你好");
		open();
		waitUntil(() -> shown().contains("你好"));
		menu(0);
		// Item 0 copies the message text to the clipboard.
		assertEquals("你好", v.clipboardManager.getText().toString());
		// Item 1 deletes the message after confirmation.
		menu(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shown().isEmpty());
	}

	/** A friend request's link is confirmed once; following it again is refused. */
	@Test
	public void confirmsFriendRequest() {
		pair(false);
		// The server builds the confirm link into this request message, as befriend relies on.
		PositionApi.dealFriendSms(f, "pw", me, "", DesCipher.encrypt("加我"), "applyfriend", AppConfig.getCurrentTime());
		open();
		waitUntil(() -> shown().contains("加我"));
		// On a request message, item 0 follows its link, which adds f as a friend and opens the
		// friend list.
		menu(0);
		waitUntil(() -> ("好友" + f + "添加成功!").equals(toast()));
		synchronized (server) {
			assertTrue(server.users.get(me).friends.contains(f));
		}
		assertEquals(FriendList.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
		// Following the same link a second time is refused.
		menu(0);
		waitUntil(() -> ("链接失效:可能朋友[" + f + "]已经加入!").equals(toast()));
	}

	/** Opening starts the location client, uploads the device's fix and logs it. */
	@Test
	public void uploadsLocation() throws Exception {
		pair(true);
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.5);
		fix.setLongitude(120.25);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Turns on local logging, so the fix is also written to the log file.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("set_locallogsetting", true).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File log = logFile();
		// Clearing first means that a log file existing later shows a fresh write.
		LogFileWriter.clearLogs();
		open();
		// Waits for both the server track and the local log.
		waitUntil(() -> !track().isEmpty() && log.exists());
		PositionServer.Position p = track().get(0);
		assertEquals("31.5,120.25", p.lat() + "," + p.lng());
		assertTrue(v.locationClient.isStarted());
		// The client scans every 300000 ms, which is five minutes.
		assertEquals(300000, v.locationClient.getLocOption().getScanSpan());
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("31.5,120.25"));
	}

	/** The back button returns to the friends list. */
	@Test
	public void backOpensFriendList() {
		pair(true);
		open();
		v.findViewById(R.id.friendBtn).performClick();
		assertEquals(FriendList.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
		// Back also finishes the chat screen.
		assertTrue(v.isFinishing());
	}
}
