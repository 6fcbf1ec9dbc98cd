package com.quanoNex.show;

import android.view.View;

final class ViewPhotoClickListener implements View.OnClickListener {

	final friendView view;

	ViewPhotoClickListener(friendView view){
		this.view = view;
	}

	public final void onClick(View v) {
		view.fetchPhoto(AppConfig.selectedFriend);
	}
}
