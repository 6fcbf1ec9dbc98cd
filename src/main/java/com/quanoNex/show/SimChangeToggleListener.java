/*
 * Turning the SIM-change preference on applies the card setting. In either direction,
 * CARDCHANGESMS is reset to "0" and the change is accepted.
 */
package com.quanoNex.show;

import android.preference.Preference;

final class SimChangeToggleListener implements Preference.OnPreferenceChangeListener {
	final setting settings;

	SimChangeToggleListener(setting settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object value) {
		if ((Boolean) value) {
			settings.applyCardSetting();
		}
		settings.saveSetting("CARDCHANGESMS", "0");
		return true;
	}
}
