package com.quanoNex.show;

import android.content.Intent;
import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final friendView view;

	BackClickListener(friendView view){
		this.view = view;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(view.getBaseContext(), FriendList.class);
		intent.setFlags(0x4000000);
		intent.addFlags(0x20000);
		view.startActivity(intent);
		view.finish();
	}
}
