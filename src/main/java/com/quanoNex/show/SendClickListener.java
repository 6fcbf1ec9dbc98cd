package com.quanoNex.show;

import android.view.View;

final class SendClickListener implements View.OnClickListener {

	final friendView view;

	SendClickListener(friendView view){
		this.view = view;
	}

	public final void onClick(View v) {
		view.hideKeyboard(v);
		if(view.usePhotoUpload){
			view.takePhoto();
		}else{
			view.sendMessage(AppConfig.selectedFriend);
		}
	}
}
