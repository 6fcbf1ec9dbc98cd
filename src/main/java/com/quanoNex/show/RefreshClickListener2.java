package com.quanoNex.show;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener {

	final friendView view;

	RefreshClickListener2(friendView view){
		this.view = view;
	}

	public final void onClick(View v) {
		view.requestFriendInfo(AppConfig.selectedFriend);
	}
}
