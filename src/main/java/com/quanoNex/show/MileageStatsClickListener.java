/*
 * On click, and only when AppConfig.showMileage is on, shows a short toast with the time the
 * mileage and speed statistics started from.
 */
package com.quanoNex.show;

import android.view.View;

final class MileageStatsClickListener implements View.OnClickListener {
	final mainActivity activity;

	MileageStatsClickListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!AppConfig.showMileage) {
			return;
		}
		activity.showToast("里程速度统计起于" + activity.startTime, 0);
	}
}
