package com.quanoNex.show;

import android.os.Message;

final class LoadDataTask implements Runnable {

	final friendView view;
	private final String url;

	LoadDataTask(friendView view, String url){
		this.view = view;
		this.url = url;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			view.pageData = HttpUtil.getRequest(url);
			Message msg = new Message();
			msg.what = 3;
			view.refreshHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
