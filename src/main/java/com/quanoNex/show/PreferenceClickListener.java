/*
 * Click handler that only returns true, reporting every click on its preference as handled.
 */
package com.quanoNex.show;

import android.preference.Preference;

final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
	final setting settings;

	PreferenceClickListener(setting settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		return true;
	}
}
