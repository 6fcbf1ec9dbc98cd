package com.quanoNex.show;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final friendView view;

	ItemLongClickListener(friendView view){
		this.view = view;
	}

	public final boolean onItemLongClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		view.showItemMenu(paramInt, view.messageItems);
		return true;
	}
}
