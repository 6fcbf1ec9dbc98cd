/*
 * Reloads the selected friend's details without touching isLoading, so page 1 is requested unless
 * a load-more is still pending.
 */
package com.quanoNex.show;

import android.view.View;

final class FriendViewRefreshClickListener implements View.OnClickListener {

	final friendView view;

	FriendViewRefreshClickListener(friendView view){
		this.view = view;
	}

	public final void onClick(View v) {
		view.requestFriendInfo(AppConfig.selectedFriend);
	}
}
