/*
 * Long-pressing a friend row stores its number in FriendList.targetName, vibrates for 80 ms and
 * shows a menu titled with that number, with a send-message entry and a remove-friend entry.
 */
package com.quanoNex.show;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final FriendListHandler handler;
	
	FriendItemLongClickListener(FriendListHandler handler){
		this.handler = handler;
	}
	
	public final boolean onItemLongClick(AdapterView<?> parent,
			View itemView, int position, long id) {

		HashMap<String, Object> item = handler.friendList.friendItems.get(position);
		handler.friendList.targetName= item.get("ItemSubject").toString();
		//弹出操作菜单
		String[] menuList={"发送消息","移除好友"};
		//震动一下
		handler.friendList.vibrator.vibrate(80);
		new AlertDialog.Builder(handler.friendList)
		.setTitle("好友"+handler.friendList.targetName)
		.setItems(menuList, new FriendActionDialogListener(this))
		.create()
		.show();
	
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
