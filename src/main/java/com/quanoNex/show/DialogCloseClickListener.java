/*
 * Dismisses the dialog it was built with whenever the view it is attached to is clicked.
 */
package com.quanoNex.show;

import android.app.Dialog;
import android.view.View;

final class DialogCloseClickListener implements View.OnClickListener {
	final Dialog dialog;

	DialogCloseClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
