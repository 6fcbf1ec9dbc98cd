package com.quanoNex.show;

import android.os.Message;

final class UserSmsSendTask implements Runnable {

	final SendSmsClickListener owner;
	private final String messageText;
	private final String friendName;

	UserSmsSendTask(SendSmsClickListener owner, String messageText, String friendName){
		this.owner = owner;
		this.messageText = messageText;
		this.friendName = friendName;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			//非好友信息限128字
			String text = messageText.length()>128 ? messageText.substring(0, 128) : messageText;
			owner.view.sentMessage = DesCipher.encrypt(text);
			owner.view.pendingUser = friendName;
			owner.view.responseJson = PositionApi.dealFriendSms(AppConfig.currentUserId, AppConfig.currentPassword, friendName, "", owner.view.sentMessage, "sendsms", AppConfig.getCurrentTime());
			Message msg = new Message();
			msg.what = 4;
			owner.view.messageHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
