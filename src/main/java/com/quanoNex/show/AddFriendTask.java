/*
 * Runs on a background thread for UserOperate. It records the chosen name as pendingUser, sends an
 * applyfriend request carrying the encrypted sentMessage, and stores the answer in responseJson.
 * It then posts what=3 so the handler reads that answer on the UI thread.
 */
package com.quanoNex.show;

import android.os.Message;

final class AddFriendTask implements Runnable {

	final UserOperate view;
	private final String name;

	AddFriendTask(UserOperate view, String name){
		this.view = view;
		this.name = name;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			view.pendingUser = name;
			view.responseJson = PositionApi.dealFriendSms(AppConfig.currentUserId, AppConfig.currentPassword, name, "", DesCipher.encrypt(view.sentMessage), "applyfriend", AppConfig.getCurrentTime());
			Message msg = new Message();
			msg.what = 3;
			view.messageHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
