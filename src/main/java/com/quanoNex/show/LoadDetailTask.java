package com.quanoNex.show;

import android.os.Message;

final class LoadDetailTask implements Runnable {

	final friendView view;

	LoadDetailTask(friendView view, String content){
		this.view = view;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			view.loadPhotoInfo();
			Message msg = new Message();
			msg.what = 4;
			view.refreshHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
