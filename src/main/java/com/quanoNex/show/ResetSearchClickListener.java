package com.quanoNex.show;

import android.view.View;

final class ResetSearchClickListener implements View.OnClickListener {

	final UserOperate view;

	ResetSearchClickListener(UserOperate view){
		this.view = view;
	}

	public final void onClick(View v) {
		view.searchInput.setText("");
		view.searchText = "";
		view.searching = false;
		view.currentPage = 1;
		view.users.clear();
		view.adapter.notifyDataSetChanged();
		view.fetchUserList("");
	}
}
