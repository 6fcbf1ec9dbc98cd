package com.quanoNex.show;

import android.view.View;

final class LoadMoreClickListener3 implements View.OnClickListener {

	final friendView view;

	LoadMoreClickListener3(friendView view){
		this.view = view;
	}

	public final void onClick(View v) {
		view.loadMoreButton.setText("数据加载中...");
		view.currentPage++;
		view.isLoading = true;
		view.requestFriendInfo(AppConfig.selectedFriend);
	}
}
