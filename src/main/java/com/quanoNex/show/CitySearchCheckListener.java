/*
 * When the city checkbox changes, UserOperate's list restarts at page 1. The rows are cleared and
 * the adapter is told, then the active search, or the unfiltered list when no search is active, is
 * requested again.
 */
package com.quanoNex.show;

import android.widget.CompoundButton;

final class CitySearchCheckListener implements CompoundButton.OnCheckedChangeListener {

	final UserOperate view;

	CitySearchCheckListener(UserOperate view){
		this.view = view;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		view.currentPage = 1;
		view.users.clear();
		view.adapter.notifyDataSetChanged();
		if(view.searching){
			view.searchUsers(view.searchText);
		}else{
			view.fetchUserList("");
		}
	}
}
