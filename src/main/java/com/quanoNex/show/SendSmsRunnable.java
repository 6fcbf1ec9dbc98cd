/*
 * Background task that sends a text to one friend through PositionApi and posts message 4, so
 * FriendListHandler can report and store it.
 */
package com.quanoNex.show;

import android.os.Message;

final class SendSmsRunnable implements Runnable {

	final SendMessageClickListener parent;
	private final String message;
	private final String number;
	
	SendSmsRunnable(SendMessageClickListener parent, String message, String number){
		this.parent = parent;
		this.message = message;
		this.number = number;
	}
	
	public final void run() {
		try {
			Thread.sleep(2L);
			//截断过长的短信
			if(message.length()>1000){
				parent.list.sentMessage=message.substring(0, 1000);
			}else{
				parent.list.sentMessage=message;
			}
			// sentMessage is overwritten with the DesCipher.encrypt result, and that is the value
			// case 4 later writes to the database.
			parent.list.sentMessage=DesCipher.encrypt(parent.list.sentMessage);
			parent.list.actionResult = PositionApi.dealFriendSms(AppConfig.currentUserId,AppConfig.currentPassword,number,"",parent.list.sentMessage,"sendsms",AppConfig.getCurrentTime());
			Message msg = new Message();
			msg.what = 4;
			parent.list.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
