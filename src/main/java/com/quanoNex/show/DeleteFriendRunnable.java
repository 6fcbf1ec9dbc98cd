/*
 * Background task that asks PositionApi to delete one friend for the current user and posts
 * message 3 to the list's handler.
 */
package com.quanoNex.show;

import android.os.Message;

final class DeleteFriendRunnable implements Runnable {

	final FriendList list;
	private final String userId;
	
	DeleteFriendRunnable(FriendList list, String userId){
		this.list = list;
		this.userId = userId;
	}
	
	public final void run() {
		try {
			Thread.sleep(5L);
			// The reply goes into the shared actionResult field before the message is sent,
			// because FriendListHandler case 3 reads it from there.
			list.actionResult = PositionApi.dealFriendSms(AppConfig.currentUserId,AppConfig.currentPassword,userId,"","","delfriend",AppConfig.getCurrentTime());
			Message message = new Message();
			message.what = 3;
			list.handler.sendMessage(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
