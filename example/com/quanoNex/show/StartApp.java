/*
 * Runs one JUnit method under Robolectric, started either by a JUnit runner or by main. The method
 * starts a PositionServer, routes the app's HTTP traffic through it as a proxy, and seeds it with
 * two accounts and a message. It stores the login as preferences and loads AppConfig from them. It
 * then gives the emulated LocationManager a last known GPS location with address extras, builds
 * FirstActivity and idles until it finishes. Finally it starts mainActivity with the intent the
 * splash sent, prints the main screen's info text and saves a PNG of its window.
 */
package com.quanoNex.show;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import positionserver.PositionServer;

/**
 * The start example (not part of the test suite): the host's part of a run. Starts the server
 * stand-in, points the proxy at it, launches the splash and follows it to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	public static void main(String[] args) {
		// main exits with 0 only when every test passed, after printing each failure's stack
		// trace, so a shell can judge the run by its exit code.
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The server is started with 0, so the proxy port below is read back from server.port()
		// instead of being assumed.
		PositionServer server = PositionServer.start(0);
		// java.net URL connections read http.proxyHost and http.proxyPort, so HttpUtil's and the
		// photo loaders' plain HTTP requests reach the local server whatever host their URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// a demo account, entered as the setting screen saves it, and a message waiting for it
		PositionApi.register("13800000000", "demo", "demo@mail.example", "演示", "1");
		PositionApi.register("13900000000", "demo", "friend@mail.example", "朋友", "1");
		// The message text goes through DesCipher.encrypt, as AddFriendTask does before sending,
		// and is addressed to the account that is stored in preferences below.
		PositionApi.dealFriendSms("13900000000", "demo", "13800000000", "", DesCipher.encrypt("你好"), "sendsms", AppConfig.getCurrentTime());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("set_username", "13800000000").putString("set_password", "demo").commit();
		// load must follow the commit, because it copies set_username and set_password into
		// currentUserId and currentPassword, which every request sends.
		AppConfig.load(RuntimeEnvironment.getApplication());
		// the device's GPS fix with its address, province and city, which the location client hands the app
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		Bundle place = new Bundle();
		place.putString("addr", "上海市黄浦区人民大道200号");
		place.putString("province", "上海市");
		place.putString("city", "上海市");
		fix.setExtras(place);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// The splash finishes only after its animation and background load. Idling the main looper
		// runs posted handler messages and animation frames, and the sleep gives the background
		// thread time to answer.
		while (!splash.isFinishing()) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Robolectric records started activities without launching them, so the recorded intent is
		// used here to build mainActivity.
		Intent next = shadowOf(splash).getNextStartedActivity();
		mainActivity main = Robolectric.buildActivity(mainActivity.class, next).setup().get();
		View screen = main.getWindow().getDecorView();
		System.out.println("Main screen: " + main.infoText.getText());
		// The window is laid out by setup(); createBitmap throws when the width or the height is
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/main-screen.png");
		server.stop();
	}
}
