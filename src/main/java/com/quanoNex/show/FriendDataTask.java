/*
 * Fetches a friend's details for friendView on a background thread, stores the answer in
 * responseJson and posts what=1 to refreshHandler. currentPage is sent only while isLoading is
 * set, and page 1 is sent otherwise.
 */
package com.quanoNex.show;

import android.os.Message;

final class FriendDataTask implements Runnable {

	final friendView view;
	private final String phone;

	FriendDataTask(friendView view, String phone){
		this.view = view;
		this.phone = phone;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			view.responseJson = PositionApi.getFriendView(AppConfig.currentUserId, AppConfig.currentPassword, view.isLoading ? view.currentPage : 1, phone, AppConfig.currentLat, AppConfig.currentLng);
			Message msg = new Message();
			msg.what = 1;
			view.refreshHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
