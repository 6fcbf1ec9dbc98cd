/*
 * On a dialog button press, rewrites the location preference's checked-state summary to show the
 * fence latitude, longitude and address held in AppConfig. The wording depends on the stored phone
 * number: any length other than 11 adds a notice that warning SMS will not be sent.
 */
package com.quanoNex.show;

import android.content.DialogInterface;

final class LocationSummaryDialogListener implements DialogInterface.OnClickListener {
	final setting settings;

	LocationSummaryDialogListener(setting settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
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
				"超出所设地址距离，将发送短信给所设手机";
		settings.locationPref.setSummaryOn(summary);
	}
}
