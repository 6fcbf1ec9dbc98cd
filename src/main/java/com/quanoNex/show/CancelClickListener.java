/*
 * A dialog button listener for friendView that does nothing, so pressing the button only closes
 * the dialog.
 */
package com.quanoNex.show;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final friendView view;

	CancelClickListener(friendView view){
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
