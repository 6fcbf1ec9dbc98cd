package com.quanoNex.show;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class RemoveFriendClickListener implements DialogInterface.OnClickListener {

	final FriendList list;
	private final String friendName;

	RemoveFriendClickListener(FriendList list, String friendName) {
		this.list = list;
		this.friendName = friendName;
	}

	public final void onClick(DialogInterface dialog, int which) {
		list.progressDialog = ProgressDialog.show(list, null, "处理中...", true);
		list.progressDialog.setCancelable(true);
		new Thread(new DeleteFriendRunnable(list, friendName)).start();
	}
}
