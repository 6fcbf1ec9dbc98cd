/*
 * The load-more footer raises FriendList.currentPage by one and fetches that page. It disables the
 * button so a second tap cannot request another page while this one is loading.
 */
package com.quanoNex.show;

import android.view.View;

final class FriendLoadMoreClickListener implements View.OnClickListener {

	final FriendListHandler handler;
	
	FriendLoadMoreClickListener(FriendListHandler handler){
		this.handler = handler;
	}
	
	public final void onClick(View view) {
		handler.friendList.loadMoreButton.setText("数据加载中...");
		handler.friendList.currentPage=handler.friendList.currentPage+1;
		handler.friendList.loadMoreButton.setEnabled(false);
		handler.friendList.fetchFriends("");
	}
}
