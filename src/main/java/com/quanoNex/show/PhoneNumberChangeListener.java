/*
 * Checks a new phone number before it is stored, accepting only an 11-character value. On
 * acceptance it enables the location preference and, if the card-change guard is checked, resets
 * that guard's summary.
 */
package com.quanoNex.show;

import android.preference.Preference;
import android.widget.Toast;

final class PhoneNumberChangeListener implements Preference.OnPreferenceChangeListener {
	final setting settings;

	PhoneNumberChangeListener(setting settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object value) {
		if (value.toString().length() != 11) {
			Toast.makeText(settings.getApplicationContext(), "手机号码不正确(应为11位)", Toast.LENGTH_LONG).show();
			// Returning false rejects the change, so the previously stored number stays in place.
			return false;
		}
		settings.locationPref.setEnabled(true);
		if (settings.cardChangePref.isChecked()) {
			settings.cardChangePref.setSummaryOn("手机换卡防盗功能已开启");
		}
		return true;
	}
}
