/*
 * Covers the splash screen and the main screen. The splash counts unread messages and hands over
 * to the main screen. Each main-screen button or menu item then starts an activity, sends an
 * intent, shows a toast or opens a web dialog. main builds and sets up a fresh mainActivity,
 * started names the next activity it started, and openWebDialog with finishAndClose drive the
 * dialogs whose button works only once their page has finished.
 */
package com.quanoNex.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import positionserver.PositionServer;

public class MainScreenTest extends AppTestBase {
	private static mainActivity main() {
		return Robolectric.buildActivity(mainActivity.class).setup().get();
	}

	private static String started(Activity activity) {
		// Consumes one recorded start and throws if nothing was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashCountsUnreadAndOpensMain() {
		String me = register("start");
		String friend = register("start");
		// Two messages go to me and one comes from me, so exactly two are unread.
		sendMessage(friend, me, "你好");
		sendMessage(friend, me, "在吗");
		sendMessage(me, friend, "在");
		login(me);
		FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// The splash finishes itself once its count is done.
		waitUntil(() -> splash.isFinishing());
		assertEquals(2, AppConfig.unreadCount);
		assertEquals(mainActivity.class.getName(), started(splash));
	}

	@Test
	public void shareSendsOwnPosition() {
		// The fix is set before the activity is built, so it is known when sharing.
		fix(31.25, 121.5);
		mainActivity main = main();
		main.findViewById(R.id.shareBtn).performClick();
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The shared text carries the fix's latitude and longitude.
		assertEquals("我的位置:  经纬度: 31.25,121.5", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void messagesButtonOpensSmsListOrFriendListOrWarns() {
		mainActivity main = main();
		View button = main.findViewById(R.id.smsBtn);
		// Any unread message leads to the message list; with none, the button opens the friend
		// list.
		AppConfig.unreadCount = 1;
		button.performClick();
		assertEquals(SmsList.class.getName(), started(main));
		AppConfig.unreadCount = 0;
		button.performClick();
		assertEquals(FriendList.class.getName(), started(main));
		// A null active network counts as no connection: the click shows a toast and starts
		// nothing.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		button.performClick();
		assertEquals("无数据连接", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void mileageShownOnlyWhenSettingOn() {
		ActivityController<mainActivity> main = Robolectric.buildActivity(mainActivity.class).setup();
		View button = main.get().findViewById(R.id.mileageBtn);
		button.performClick();
		// With the setting off, the click shows nothing.
		assertNull(toast());
		PreferenceManager.getDefaultSharedPreferences(main.get()).edit().putBoolean("set_showlicheng", true).commit();
		// Pausing and resuming makes the screen read the changed setting.
		main.pause().resume();
		button.performClick();
		assertEquals("里程速度统计起于" + main.get().startTime, toast());
	}

	@Test
	public void photoUploadSendsPhotoWithPosition() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login(register("up"));
		fix(31.25, 121.5);
		mainActivity main = main();
		View button = main.findViewById(R.id.uploadBtn);
		// The current account has an ordinary name, which the upload refuses; a phone-number
		// account is accepted.
		button.performClick();
		assertEquals("请用户登出后重新登陆后再上传!", toast());
		String me = phoneAccount();
		login(me);
		button.performClick();
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera's output: a 1600×1200 JPEG written to the path the app uses.
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", new File(AppConfig.tempPhotoPath));
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		waitUntil(() -> "照片上传成功".equals(toast()));
		synchronized (server) {
			PositionServer.User user = server.users.get(me);
			assertTrue(user.photo.startsWith(me));
			// The stored photo is 800 pixels wide, half of the 1600-pixel original.
			assertEquals(800, ImageIO.read(new ByteArrayInputStream(server.files.get("photo/" + user.photo))).getWidth());
			// The upload also records the fix as the account's latest position.
			assertEquals("31.25", user.last().lat());
		}
	}

	@Test
	public void trackAndHelpDialogsLoadThenClose() {
		login(register("track"));
		fix(31.25, 121.5);
		mainActivity main = main();
		// Menu item 2 opens the track dialog and item 3 the help dialog.
		WebView track = openWebDialog(main, 2);
		String url = shadowOf(track).getLastLoadedUrl();
		assertTrue(url, url.contains("android_friend_viewmap.asp?username=" + AppConfig.currentUserId) && url.contains("latstr=31.25&lngstr=121.5"));
		// Fetching the URL through the proxy returns the server's map page with the coordinates.
		assertTrue(HttpUtil.getRequest(url).contains("纬度 31.25, 经度 121.5"));
		finishAndClose(track, main.trackOkButton, "关闭");
		WebView help = openWebDialog(main, 3);
		// The help page is loaded as inline data rather than from a URL.
		assertTrue(shadowOf(help).getLastLoadDataWithBaseURL().data.contains("分享位置"));
		finishAndClose(help, main.helpOkButton, "确 认");
	}

	private static WebView openWebDialog(mainActivity main, int item) {
		assertTrue(shadowOf(main).clickMenuItem(item));
		return ShadowDialog.getLatestDialog().findViewById(R.id.webview);
	}

	private static void finishAndClose(WebView web, Button ok, String label) {
		// The button stays disabled until the page finishes; the shadow WebView never finishes a
		// page by itself, so onPageFinished is called directly.
		assertFalse(ok.isEnabled());
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		assertEquals(label, ok.getText().toString());
		assertTrue(ok.isEnabled());
		ok.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void menuOpensSettingAndClearsLog() {
		mainActivity main = main();
		// Item 1 opens the settings screen and item 4 clears the log.
		shadowOf(main).clickMenuItem(1);
		assertEquals(setting.class.getName(), started(main));
		shadowOf(main).clickMenuItem(4);
		assertEquals("你的以往数据清除成功!", toast());
	}
}
