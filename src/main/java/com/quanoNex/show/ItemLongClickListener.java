package com.quanoNex.show;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final friendView view;

	ItemLongClickListener(friendView view){
		this.view = view;
	}

	public final boolean onItemLongClick(AdapterView<?> parent,
			View itemView, int position, long id) {
		view.showItemMenu(position, view.messageItems);
		return true;
	}
}
