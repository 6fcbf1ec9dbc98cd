/*
 * Handles the choice made in a friend's long-press dialog. Item 0 opens the send-message dialog
 * and item 1 asks to confirm removal, both for the FriendList's current targetName; any other
 * index does nothing.
 */
package com.quanoNex.show;

import android.content.DialogInterface;

final class FriendActionDialogListener implements DialogInterface.OnClickListener {

	final FriendItemLongClickListener handler;
	
	FriendActionDialogListener(FriendItemLongClickListener handler){
		this.handler = handler;
	}
	
	public final void onClick(DialogInterface dialog,
			int which) {
		switch (which) {
		case 0://发送消息
			handler.handler.friendList.showSendMessageDialog(handler.handler.friendList.targetName);
			break;
		case 1://移除好友
			handler.handler.friendList.confirmRemoveFriend(handler.handler.friendList.targetName);
			break;
		}
	}
}
