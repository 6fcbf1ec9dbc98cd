package com.quanoNex.show;

import android.view.View;

final class ShowMapClickListener implements View.OnClickListener {

	final friendView view;

	ShowMapClickListener(friendView view){
		this.view = view;
	}

	public final void onClick(View v) {
		friendView.showFriendMap(view);
	}
}
