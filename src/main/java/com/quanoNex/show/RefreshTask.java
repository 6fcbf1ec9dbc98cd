package com.quanoNex.show;

final class RefreshTask implements Runnable {

	final friendView view;

	RefreshTask(friendView view){
		this.view = view;
	}

	public final void run() {
		view.uiHandler.postDelayed(this, AppConfig.refreshPeriodMs);
		view.requestFriendInfo(AppConfig.selectedFriend);
	}
}
