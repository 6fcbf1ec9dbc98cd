package com.quanoNex.show;

import android.view.View;

final class UserLoadMoreClickListener implements View.OnClickListener {

	final UserOperateHandler handler;

	UserLoadMoreClickListener(UserOperateHandler handler){
		this.handler = handler;
	}

	public final void onClick(View view) {
		handler.userOperate.loadMoreButton.setText("数据加载中...");
		handler.userOperate.currentPage=handler.userOperate.currentPage+1;
		if(handler.userOperate.searching){
			handler.userOperate.searchUsers(handler.userOperate.searchText);
		}else{
			handler.userOperate.fetchUserList("");
		}
	}
}
