/*
 * On click, requires a data connection. It then opens the SMS list when AppConfig reports unread
 * messages, and the friend list otherwise.
 */
package com.quanoNex.show;

import android.content.Intent;
import android.view.View;

final class MessageListClickListener implements View.OnClickListener {
	final mainActivity activity;

	MessageListClickListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!mainActivity.isNetworkAvailable(activity)) {
			AppConfig.showToast(activity, "无数据连接", 1);
			return;
		}
		Intent intent;
		if (AppConfig.unreadCount > 0) {
			intent = new Intent(activity.getBaseContext(), SmsList.class);
		} else {
			intent = new Intent(activity.getBaseContext(), FriendList.class);
		}
		// setFlags replaces any existing flags with CLEAR_TOP, and addFlags then adds
		// REORDER_TO_FRONT on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
}
