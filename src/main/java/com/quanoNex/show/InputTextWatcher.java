/*
 * Switches friendView's photo button as the input changes. Any text, even spaces, turns it into a
 * send button with usePhotoUpload false; an empty box turns it back into the photo button. Only
 * afterTextChanged acts; the other two callbacks are empty.
 */
package com.quanoNex.show;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {

	final friendView view;

	InputTextWatcher(friendView view){
		this.view = view;
	}

	public final void afterTextChanged(Editable s) {
		//有输入内容时发送文字,否则拍照
		if(s.length()>0){
			view.photoButton.setText("发送");
			view.usePhotoUpload = false;
		}else{
			view.photoButton.setText("拍照");
			view.usePhotoUpload = true;
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
