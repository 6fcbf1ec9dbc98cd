/*
 * Forwards every click on the view it is attached to directly to the owning activity's share
 * method.
 */
package com.quanoNex.show;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final mainActivity activity;

	ActionClickListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.share();
	}
}
