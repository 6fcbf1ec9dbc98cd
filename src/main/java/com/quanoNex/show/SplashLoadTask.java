/*
 * Background job that fetches the first page of the SMS list for the current user, stores the
 * reply on the splash activity, and posts message 78 to its handler. A reply that is null or
 * shorter than 5 characters is requested once more.
 */
package com.quanoNex.show;

import android.os.Message;

final class SplashLoadTask implements Runnable {
	final FirstActivity activity;
	private final String param;

	SplashLoadTask(FirstActivity activity, String param) {
		this.activity = activity;
		this.param = param;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(10L);
			activity.serverMessage = PositionApi.getSmsList(
					AppConfig.currentUserId,
					AppConfig.currentPassword,
					1,
					param);
			if (activity.serverMessage == null || activity.serverMessage.length() < 5) {
				activity.serverMessage = PositionApi.getSmsList(
						AppConfig.currentUserId,
						AppConfig.currentPassword,
						1,
						param);
			}
			Message msg = new Message();
			msg.what = 78;
			Thread.sleep(1500L);
			activity.handler.sendMessage(msg);
		} catch (InterruptedException exception) {
			exception.printStackTrace();
		}
	}
}
