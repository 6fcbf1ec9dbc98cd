package com.quanoNex.show;

import android.os.Message;

final class SendLocationTask implements Runnable {

	final friendView view;
	private final String phone;

	SendLocationTask(friendView view, String phone){
		this.view = view;
		this.phone = phone;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			//内容加上附加的位置,截断过长的短信
			String message = view.sendContent + view.extraInfo;
			if(message.length()>1000){
				view.lastQuery=message.substring(0, 1000);
			}else{
				view.lastQuery=message;
			}
			view.lastQuery=DesCipher.encrypt(view.lastQuery);
			view.pageData = PositionApi.dealFriendSms(AppConfig.currentUserId,AppConfig.currentPassword,phone,"",view.lastQuery,"sendsms",AppConfig.getCurrentTime());
			Message msg = new Message();
			msg.what = 2;
			view.refreshHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
