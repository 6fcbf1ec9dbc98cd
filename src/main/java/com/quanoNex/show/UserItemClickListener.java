package com.quanoNex.show;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class UserItemClickListener implements AdapterView.OnItemClickListener {

	final UserOperateHandler handler;

	UserItemClickListener(UserOperateHandler handler){
		this.handler = handler;
	}

	public final void onItemClick(AdapterView<?> parent,
			View itemView, int position, long id) {
		Map user = (Map) handler.userOperate.users.get(position);
		handler.userOperate.selectedUserName = user.get("ItemContent").toString();
		handler.userOperate.selectedNickname = user.get("ItemUserMark").toString();
		final String items[] = { "申请好友", "发送信息" };
		new AlertDialog.Builder(handler.userOperate)
			.setTitle("用户操作:"+handler.userOperate.selectedUserName)
			.setItems(items, new UserMenuDialogListener(this))
			.create().show();
	}
}
