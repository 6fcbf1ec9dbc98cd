package com.quanoNex.show;

final class ScrollToPositionTask implements Runnable {

	final friendView view;

	ScrollToPositionTask(friendView view){
		this.view = view;
	}

	public final void run() {
		view.messageList.setSelection((view.currentPage - 1) * 20);
	}
}
