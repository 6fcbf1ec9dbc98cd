/*
 * When the location preference is switched on, asks the settings screen to apply the location
 * setting. Returning true always accepts the change, including switching it off.
 */
package com.quanoNex.show;

import android.preference.Preference;

final class LocationToggleListener implements Preference.OnPreferenceChangeListener {
	final setting settings;

	LocationToggleListener(setting settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object value) {
		if ((Boolean) value) {
			settings.applyLocationSetting();
		}
		return true;
	}
}
