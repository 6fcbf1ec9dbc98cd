/*
 * Keeps the app's state in static fields that screens and background threads read and write
 * without locking, so a value set by one screen is seen by the next. load fills the account from
 * the default preferences, and the fence position and saved card from the findpset file. It takes
 * the periods and mileage flag from setting. It must run before any request, because requests send
 * currentUserId and currentPassword. The remaining methods are small text helpers.
 */
package com.quanoNex.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's shared state: the account, the current and the fence position, the friend picked in a
 * list and the settings the screens read.
 */
public final class AppConfig {
	//账号: 用户名,密码,登录名,登录手机号
	public static String currentUserId = "";
	public static String currentPassword = "";
	public static String loginName = "";
	public static String loginPhone = "";
	public static String loginId = "";
	//电子围栏的纬度,经度,地址
	public static String fenceLat = "";
	public static String fenceLng = "";
	public static String fencePlace = "";
	//当前位置的纬度,经度,地址
	public static String currentLat = "";
	public static String currentLng = "";
	public static String currentAddress = "";
	//当前位置的省份和城市
	public static String currentProvince = "";
	public static String currentCity = "";
	//保存的手机卡号
	public static String savedCardId = "";
	//列表中选中的好友
	public static String selectedFriend = "";
	public static String selectedFriendPhoto = "";
	public static String selectedFriendMark = "";
	//未读信息数
	public static int unreadCount = 0;
	//刷新周期(毫秒)和定位上传周期(秒)
	public static int refreshPeriodMs = 30000;
	public static int uploadPeriodSeconds = 300;
	//是否显示里程信息
	public static boolean showMileage = false;
	public static boolean unreadCounted = false;
	public static boolean isOtherLogin = false;
	//上传位置时是否附带周边地点
	public static boolean withNearbyPlaces = false;
	public static boolean isDebug = false;
	public static String lastUploadUrl = "";
	public static String tempPhotoPath = Environment.getExternalStorageDirectory() + "/findPosition/ctmpfilename.jpg";
	public static String uploadKey = "1";
	public static String defaultDistance = "1000";
	public static String defaultSmsCommand = "*1*";

	/**
	 * 读取账号和设置
	 */
	public static void load(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		currentUserId = prefs.getString("set_username", "");
		currentPassword = prefs.getString("set_password", "");
		loginName = currentUserId;
		loginPhone = currentUserId;
		SharedPreferences saved = context.getSharedPreferences("findpset", Context.MODE_PRIVATE);
		fenceLat = saved.getString("SETLATSTR", "");
		fenceLng = saved.getString("SETLNGSTR", "");
		fencePlace = saved.getString("SETPLACENAME", "");
		savedCardId = saved.getString("OLDCARDID", "");
		// The multipliers turn setting's values into milliseconds and seconds: a refresh time of
		// 30 gives 30000 ms, and an upload time of 5 gives 300 seconds, which are the defaults
		// above.
		refreshPeriodMs = setting.getRefreshTime(context) * 1000;
		uploadPeriodSeconds = setting.getUploadTime(context) * 60;
		showMileage = setting.isShowLicheng(context);
		tempPhotoPath = Environment.getExternalStorageDirectory() + "/findPosition/ctmpfilename.jpg";
	}

	public static String getCurrentTime() {
		// A new SimpleDateFormat is made on each call because the class is not thread-safe, and
		// background tasks call this method.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	/**
	 * 换行转为<br>,列表显示时由Html.fromHtml还原
	 */
	public static String replaceNewlines(String text) {
		// \r\n is replaced first so a CRLF pair becomes one <br>, not two: "a\r\nb" gives
		// "a<br>b".
		return text.replace("\r\n", "<br>").replace("\n", "<br>").replace("\r", "<br>");
	}

	/**
	 * 周边地点列表整理为逗号分隔的一行
	 */
	public static String formatNearbyList(String places) {
		if (places == null) {
			return "";
		}
		// Trimming first keeps leading and trailing breaks from turning into commas. Each run of
		// breaks, together with the spaces around it, becomes one comma, so "a \n\n b\n" gives
		// "a,b".
		return places.trim().replaceAll("\\s*[\\r\\n]+\\s*", ",");
	}

	public static boolean isNumeric(String text) {
		// True only for one or more ASCII digits and nothing else; an empty string gives false,
		// and null throws NullPointerException.
		return text.matches("[0-9]+");
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
