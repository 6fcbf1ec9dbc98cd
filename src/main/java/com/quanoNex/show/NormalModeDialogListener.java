/*
 * Dialog choice that switches the trace preference to normal mode: it sets the checked-state
 * summary to the normal-mode text and unchecks the preference.
 */
package com.quanoNex.show;

import android.content.DialogInterface;

final class NormalModeDialogListener implements DialogInterface.OnClickListener {
	final setting settings;

	NormalModeDialogListener(setting settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		settings.tracePref.setSummaryOn("当前为被监控正常运行模式(记录获取位置)");
		settings.tracePref.setChecked(false);
	}
}
