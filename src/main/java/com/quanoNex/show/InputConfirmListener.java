/*
 * The positive button of UserOperate's text dialog. It sets sentMessage to the typed text trimmed
 * of surrounding spaces, and only then calls handleFriendAction for the name, so anything that
 * action starts reads the new text.
 */
package com.quanoNex.show;

import android.content.DialogInterface;
import android.widget.EditText;

final class InputConfirmListener implements DialogInterface.OnClickListener {

	final UserOperate view;
	private final EditText editText;
	private final String name;

	InputConfirmListener(UserOperate view, EditText editText, String name){
		this.view = view;
		this.editText = editText;
		this.name = name;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		view.sentMessage = editText.getText().toString().trim();
		view.handleFriendAction(name);
	}
}
