/*
 * Requests the next page of the selected friend's details. FriendDataTask sends currentPage only
 * while isLoading is set, and the handler clears it when the answer arrives.
 */
package com.quanoNex.show;

import android.view.View;

final class FriendViewLoadMoreClickListener implements View.OnClickListener {

	final friendView view;

	FriendViewLoadMoreClickListener(friendView view){
		this.view = view;
	}

	public final void onClick(View v) {
		view.loadMoreButton.setText("数据加载中...");
		view.currentPage++;
		view.isLoading = true;
		view.requestFriendInfo(AppConfig.selectedFriend);
	}
}
