/*
 * Shared base for the Robolectric tests. Before every test it starts the local PositionServer if
 * needed, routes plain-HTTP traffic to it through the JVM proxy properties and clears AppConfig's
 * static state. The helpers build scenarios on that server: register creates accounts, befriend
 * and sendMessage act through PositionApi, login saves credentials to preferences and loads
 * AppConfig, and fix feeds a GPS position to the app's location client. After an action, tests
 * call waitUntil to wait for the screens' background threads before asserting.
 */
package com.quanoNex.show;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import positionserver.PositionServer;

/**
 * Starts the position server stand-in once, points the JVM's proxy at it, and gives each test
 * fresh accounts saved the way the setting screen saves them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Shared by every test and subclass in the JVM. Tests read its users, messages and files maps
	 * directly, some of them under synchronized (server).
	 */
	static PositionServer server;
	/**
	 * Counter that gives each register call a distinct suffix within this JVM.
	 */
	private static int accounts;

	@Before
	public final void pointAtServer() throws Exception {
		// Started lazily on the first test and kept for all later ones, so accounts made by
		// earlier tests stay on it.
		if (server == null) {
			server = PositionServer.start(0);
		}
		// http.proxyHost and http.proxyPort are the standard Java networking properties, so
		// plain-HTTP URL connections in this JVM reach the local server whatever host their URL
		// names. The port is read from server.port() rather than taken from the 0 passed to start.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// AppConfig keeps its state in static fields, so values left by a previous test would
		// otherwise carry into the next one; tests that need a position set currentLat and
		// currentLng after this.
		AppConfig.unreadCount = 0;
		AppConfig.currentLat = "";
		AppConfig.currentLng = "";
		AppConfig.currentAddress = "";
		AppConfig.selectedFriend = "";
		AppConfig.currentProvince = "";
		AppConfig.currentCity = "";
	}

	/** Registers a new account (password "pw") and returns its name. */
	static String register(String prefix) {
		// Example: prefix "fl", third call, nanoTime ending in 12345 gives "fl3x12345". The
		// counter alone keeps names distinct within the JVM.
		String name = prefix + (++accounts) + "x" + (System.nanoTime() % 100000);
		// If registration fails, the assertion message is PositionApi.lastResponse, so the
		// server's reply shows up.
		assertTrue(PositionApi.lastResponse, PositionApi.register(name, "pw", name + "@mail.example", "mark" + name, "1"));
		return name;
	}

	/** Saves the account in the default prefs as the setting screen does, and loads it. */
	static void login(String name) {
		// commit() writes synchronously, so AppConfig.load reads the new name. The password is
		// always "pw", matching register.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("set_username", name).putString("set_password", "pw").commit();
		AppConfig.load(RuntimeEnvironment.getApplication());
	}

	static void sendMessage(String from, String to, String text) {
		// The text is encrypted with DesCipher before sending, and the server's answer must
		// contain USMSSOK.
		String answer = PositionApi.dealFriendSms(from, "pw", to, "", DesCipher.encrypt(text), "sendsms", AppConfig.getCurrentTime());
		assertTrue(answer, answer.contains("USMSSOK"));
	}

	/** a applies, b follows the link of the request message. */
	static void befriend(String a, String b) {
		PositionApi.dealFriendSms(a, "pw", b, "", "", "applyfriend", AppConfig.getCurrentTime());
		// Reads the newest server message, taken to be the request just sent; its content carries
		// the confirm link between [a] and [/a].
		String content = server.messages.get(server.messages.size() - 1).content;
		// indexOf("[a]") + 3 skips the three tag characters; for example "x[a]L[/a]" yields "L".
		String link = content.substring(content.indexOf("[a]") + 3, content.indexOf("[/a]"));
		assertTrue(HttpUtil.getRequest(link).contains("UAFOK"));
	}

	/** An 11-digit account, as a phone-number login has. */
	static String phoneAccount() {
		// nanoTime % 100000000 is below 10^8 and abs makes it non-negative, so %08d always gives 8
		// digits: 4567 becomes "13800004567", 11 characters long.
		String name = String.format("138%08d", Math.abs(System.nanoTime() % 100000000));
		assertTrue(PositionApi.register(name, "pw", name + "@mail.example", "m", "1"));
		return name;
	}

	/** Gives the device a GPS fix (in a province and city, when given) and lets the app's location client deliver it. */
	static void fix(double lat, double lng, String... provinceCity) {
		// Fully qualified because the app's own Location class, used below for the application
		// object, has the same simple name.
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// Province and city go into the extras only when exactly two strings are passed; any other
		// count is ignored.
		if (provinceCity.length == 2) {
			Bundle place = new Bundle();
			place.putString("province", provinceCity[0]);
			place.putString("city", provinceCity[1]);
			fix.setExtras(place);
		}
		Location app = (Location) RuntimeEnvironment.getApplication();
		// The shadow LocationManager hands out this fix as the last known GPS location, and
		// requestLocation makes the app's client pick it up.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		app.locationClient.requestLocation();
	}

	/** The log file LogFileWriter writes (its folder is fixed when the class loads). */
	static File logFile() throws Exception {
		// The field is private and static, so it is made accessible and read with a null instance.
		Field field = LogFileWriter.class.getDeclaredField("logFile");
		field.setAccessible(true);
		return (File) field.get(null);
	}

	/** Idles the main looper until the condition holds: the screens' tasks run on threads. */
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs the callbacks that background threads posted to the main looper,
			// so the condition sees their effect.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Short pause so background threads can progress before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static String toast() {
		// Text of the newest toast; MainScreenTest relies on this being null when no toast has
		// been shown.
		return ShadowToast.getTextOfLatestToast();
	}
}
