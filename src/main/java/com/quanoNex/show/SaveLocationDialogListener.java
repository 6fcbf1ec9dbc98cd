/*
 * On a dialog button press, copies the current position and address from AppConfig into the fence
 * fields. It saves them through the settings screen and refreshes the location preference summary,
 * adding a warning when the stored phone number isn't 11 characters.
 */
package com.quanoNex.show;

import android.content.DialogInterface;
import android.widget.Toast;

final class SaveLocationDialogListener implements DialogInterface.OnClickListener {
	final setting settings;

	SaveLocationDialogListener(setting settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppConfig.fenceLat = AppConfig.currentLat;
		AppConfig.fenceLng = AppConfig.currentLng;
		AppConfig.fencePlace = AppConfig.currentAddress;
		// A latitude that is null or two characters or fewer counts as not obtained. Nothing is
		// written to settings in that case, so the stored fence values stay as they were.
		if (AppConfig.fenceLat == null || AppConfig.fenceLat.length() <= 2) {
			Toast.makeText(settings.getApplicationContext(), "未取得当前位置信息,将使用原来设置", Toast.LENGTH_LONG).show();
			return;
		}
		// Persists the fence under SETLATSTR, SETLNGSTR and SETPLACENAME.
		settings.saveSetting("SETLATSTR", AppConfig.fenceLat);
		settings.saveSetting("SETLNGSTR", AppConfig.fenceLng);
		settings.saveSetting("SETPLACENAME", AppConfig.fencePlace);
		if (setting.getTelephoneNum(settings.getApplicationContext()).length() != 11) {
			String summary = "电子围栏功能已开启\n" +
					"设置的经纬度为:" + AppConfig.fenceLat + "," + AppConfig.fenceLng + ";\n" +
					"地址为:" + AppConfig.fencePlace + "\n" +
					"提醒:下面号码设置不正确,将不会发送警告短信";
			settings.locationPref.setSummaryOn(summary);
			return;
		}
		String summary = "电子围栏功能已开启\n" +
				"设置的经纬度: " + AppConfig.fenceLat + "," + AppConfig.fenceLng + ";\n" +
				"地址: " + AppConfig.fencePlace + "\n" +
				"超出所设地址距离范围将发送短信给所设手机";
		settings.locationPref.setSummaryOn(summary);
	}
}
