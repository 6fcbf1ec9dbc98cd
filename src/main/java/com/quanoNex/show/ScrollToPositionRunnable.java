/*
 * Scrolls the friend list to the first row of the current page, counting 10 rows per page; for
 * example, page 3 selects row 20.
 */
package com.quanoNex.show;

final class ScrollToPositionRunnable implements Runnable {

	final FriendListHandler handler;
	
	ScrollToPositionRunnable(FriendListHandler handler){
		this.handler = handler;
	}
	
	public final void run() {
		handler.friendList.friendListView.setSelection((handler.friendList.currentPage - 1) * 10);
	}
}
