package com.quanoNex.show;

import android.content.DialogInterface;

final class UserMenuDialogListener implements DialogInterface.OnClickListener {

	final UserItemClickListener handler;

	UserMenuDialogListener(UserItemClickListener handler){
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		switch (which) {
		case 0://申请好友
			handler.handler.userOperate.showApplyFriendDialog(handler.handler.userOperate.selectedUserName);
			break;
		case 1://发送信息
			handler.handler.userOperate.showSendMessageDialog(handler.handler.userOperate.selectedUserName);
			break;
		}
	}
}
