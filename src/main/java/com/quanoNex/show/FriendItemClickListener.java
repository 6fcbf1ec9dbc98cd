/*
 * Opens friendView for the tapped friend row. The intent carries nothing, so the friend's number,
 * photo URL and name are copied from the row's map into AppConfig's selected-friend fields, where
 * friendView's listeners find the selection.
 */
package com.quanoNex.show;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final FriendListHandler handler;
	
	FriendItemClickListener(FriendListHandler handler){
		this.handler = handler;
	}
	
	public final void onItemClick(AdapterView<?> parent,
			View itemView, int position, long id) {

		// position indexes friendItems directly, so the rows and friendItems must stay in the same
		// order.
		HashMap<String, Object> item = handler.friendList.friendItems.get(position);
		// ItemSubject holds FN, UPhoto the photo URL and ItemUserSex_T holds NN, as
		// refreshFriendList fills them.
		String phone = item.get("ItemSubject").toString();
		String userStr = item.get("UPhoto").toString();
		String name = item.get("ItemUserSex_T").toString();
		handler.friendList.targetName=phone;
		AppConfig.selectedFriend = handler.friendList.targetName;
		AppConfig.selectedFriendPhoto = userStr;
		AppConfig.selectedFriendMark= name;
	
		Intent mIntent = new Intent(handler.friendList.getBaseContext(),friendView.class);
		//清除目标activity之上的其他activity
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		handler.friendList.startActivity(mIntent);
	}
}
