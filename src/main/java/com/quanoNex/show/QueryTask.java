package com.quanoNex.show;

import android.os.Message;

final class QueryTask implements Runnable {

	final UserOperate view;
	private final String mark;

	QueryTask(UserOperate view, String mark){
		this.view = view;
		this.mark = mark;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			view.responseJson = PositionApi.getUserList(AppConfig.currentUserId, AppConfig.currentPassword, view.currentPage, view.sameCityBox.isChecked() ? "city" : mark, AppConfig.currentCity);
			Message msg = new Message();
			msg.what = 1;
			view.messageHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
