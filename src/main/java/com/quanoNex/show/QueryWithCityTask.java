package com.quanoNex.show;

import android.os.Message;

final class QueryWithCityTask implements Runnable {

	final UserOperate view;
	private final String keyword;

	QueryWithCityTask(UserOperate view, String keyword){
		this.view = view;
		this.keyword = keyword;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			view.responseJson = PositionApi.searchUsers(AppConfig.currentUserId, AppConfig.currentPassword, view.currentPage, view.sameCityBox.isChecked() ? "city" : "", AppConfig.currentCity, keyword);
			Message msg = new Message();
			msg.what = 1;
			view.messageHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
