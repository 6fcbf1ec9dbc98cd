/*
 * Dialog choice that switches the trace preference to tracking mode: it sets the checked-state
 * summary to the tracking text and checks the preference.
 */
package com.quanoNex.show;

import android.content.DialogInterface;

final class TrackingModeDialogListener implements DialogInterface.OnClickListener {
	final setting settings;

	TrackingModeDialogListener(setting settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		settings.tracePref.setSummaryOn("当前为追踪监控模式(停止记录获取位置)(对demo账号无效)");
		settings.tracePref.setChecked(true);
	}
}
