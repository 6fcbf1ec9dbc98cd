/*
 * Dialog confirmation that saves the current subscriber ID under OLDCARDID as the reference SIM
 * and resets CARDCHANGESMS to "0". It then sets the card-change summary, adding a warning when the
 * phone number isn't 11 characters.
 */
package com.quanoNex.show;

import android.content.DialogInterface;

final class SimGuardDialogListener implements DialogInterface.OnClickListener {
	final setting settings;

	SimGuardDialogListener(setting settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		settings.saveSetting("OLDCARDID", settings.getSubscriberId());
		settings.saveSetting("CARDCHANGESMS", "0");
		if (setting.getTelephoneNum(settings.getApplicationContext()).length() != 11) {
			settings.cardChangePref.setSummaryOn("手机换卡防盗功能已开启:\n提醒:下面号码设置不正确,将不会发送警告短信");
			return;
		}
		settings.cardChangePref.setSummaryOn("手机换卡防盗功能已开启");
	}
}
