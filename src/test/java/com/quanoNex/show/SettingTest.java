package com.quanoNex.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingTest extends AppTestBase {
	private static setting open() {
		return Robolectric.buildActivity(setting.class).setup().get();
	}

	private static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("findpset", 0);
	}

	/** Taps the preference's row in the setting list. */
	private static void tap(setting screen, String key) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = screen.getListView();
		Preference preference = screen.findPreference(key);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void enter(setting screen, String key, String text) {
		tap(screen, key);
		EditTextPreference preference = (EditTextPreference) screen.findPreference(key);
		preference.getEditText().setText(text);
		((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(String title, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fenceNeedsFixThenSavesIt() {
		login(phoneAccount());
		setting screen = open();
		tap(screen, "set_openweilan");
		assertEquals("未取得当前位置信息,电子围栏信息设置无效", toast());
		tap(screen, "set_openweilan");
		fix(31.25, 121.5);
		tap(screen, "set_openweilan");
		assertEquals("31.25", saved().getString("SETLATSTR", ""));
		assertEquals("121.5", saved().getString("SETLNGSTR", ""));
		assertTrue(saved().contains("SETPLACENAME"));
		assertTrue(screen.locationPref.getSummaryOn().toString().contains("31.25,121.5"));
	}

	@Test
	public void savedFenceIsReplacedOnlyAfterAsking() {
		saved().edit().putString("SETLATSTR", "30.51234").putString("SETLNGSTR", "120.5").commit();
		login(phoneAccount());
		fix(31.25, 121.5);
		setting screen = open();
		tap(screen, "set_openweilan");
		assertEquals("30.51234", saved().getString("SETLATSTR", ""));
		press("用当前位置取代原围栏位置设置吗?", DialogInterface.BUTTON_POSITIVE);
		assertEquals("31.25", saved().getString("SETLATSTR", ""));
		assertTrue(screen.locationPref.getSummaryOn().toString().contains("31.25,121.5"));
	}

	@Test
	public void simGuardSavesCardThenAsksWhenChanged() {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSubscriberId("460001111111111");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("set_cardchangewarn", false).commit();
		setting screen = open();
		tap(screen, "set_cardchangewarn");
		assertEquals("460001111111111", saved().getString("OLDCARDID", ""));
		shadowOf(phone).setSubscriberId("460002222222222");
		AppConfig.load(screen);
		tap(screen, "set_cardchangewarn");
		tap(screen, "set_cardchangewarn");
		assertEquals("460001111111111", saved().getString("OLDCARDID", ""));
		press("用当前手机卡代替原来卡号设置吗?", DialogInterface.BUTTON_POSITIVE);
		assertEquals("460002222222222", saved().getString("OLDCARDID", ""));
	}

	@Test
	public void traceModeNeedsConfirming() {
		setting screen = open();
		tap(screen, "set_tracemodesetting");
		press("确定本机进入追踪监控模式吗?", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(screen.tracePref.isChecked());
		tap(screen, "set_tracemodesetting");
		press("确定本机进入追踪监控模式吗?", DialogInterface.BUTTON_POSITIVE);
		assertTrue(setting.isTraceModeEnabled(screen));
		assertEquals("当前为追踪监控模式(停止记录获取位置)(对demo账号无效)", screen.tracePref.getSummaryOn().toString());
	}

	@Test
	public void phoneNumberMustHaveElevenDigits() {
		setting screen = open();
		assertFalse(screen.locationPref.isEnabled());
		enter(screen, "set_telephonenum", "1380000");
		assertEquals("手机号码不正确(应为11位)", toast());
		assertFalse(screen.locationPref.isEnabled());
		enter(screen, "set_telephonenum", "13800001111");
		assertTrue(screen.locationPref.isEnabled());
	}

	@Test
	public void enteredAccountIsWhatTheAppSends() {
		String old = register("acc");
		String me = register("acc");
		sendMessage(register("acc"), me, "你好");
		login(old);
		ActivityController<mainActivity> main = Robolectric.buildActivity(mainActivity.class).setup();
		setting screen = open();
		enter(screen, "set_username", me);
		enter(screen, "set_password", "pw");
		main.pause().resume();
		assertEquals(me, AppConfig.currentUserId);
		FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
		waitUntil(() -> splash.isFinishing());
		assertEquals(1, AppConfig.unreadCount);
	}
}
