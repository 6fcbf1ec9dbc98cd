package com.quanoNex.show;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

	final UserOperate view;

	SearchClickListener(UserOperate view){
		this.view = view;
	}

	public final void onClick(View v) {
		view.searchText = view.searchInput.getText().toString().trim();
		view.searching = true;
		view.currentPage = 1;
		view.users.clear();
		view.adapter.notifyDataSetChanged();
		view.searchUsers(view.searchText);
	}
}
