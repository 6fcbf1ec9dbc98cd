/*
 * When the preference is switched on, asks the settings screen to confirm the trace mode. The
 * change is always accepted by returning true.
 */
package com.quanoNex.show;

import android.preference.Preference;

final class PhoneGuardToggleListener implements Preference.OnPreferenceChangeListener {
	final setting settings;

	PhoneGuardToggleListener(setting settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object value) {
		if ((Boolean) value) {
			settings.confirmTraceMode();
		}
		return true;
	}
}
