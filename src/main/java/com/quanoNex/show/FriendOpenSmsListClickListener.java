/*
 * Opens SmsList from FriendList with the same CLEAR_TOP and REORDER_TO_FRONT flags as the other
 * screen switches, but leaves FriendList running in the task.
 */
package com.quanoNex.show;

import android.content.Intent;
import android.view.View;

final class FriendOpenSmsListClickListener implements View.OnClickListener {

	final FriendList list;

	FriendOpenSmsListClickListener(FriendList list) {
		this.list = list;
	}

	public final void onClick(View view) {
		Intent mIntent = new Intent(list.getBaseContext(), SmsList.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		list.startActivity(mIntent);
	}
}
