package com.quanoNex.show;

import android.content.Intent;
import android.view.View;

final class UserOpenMainClickListener implements View.OnClickListener {

	final UserOperate view;

	UserOpenMainClickListener(UserOperate view){
		this.view = view;
	}

	public final void onClick(View v) {
		Intent mIntent = new Intent(view.getBaseContext(), mainActivity.class);
		//清除目标activity之上的其他activity
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		view.startActivity(mIntent);
		view.finish();
	}
}
