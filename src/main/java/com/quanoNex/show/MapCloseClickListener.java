package com.quanoNex.show;

import android.view.View;

final class MapCloseClickListener implements View.OnClickListener {

	final friendView view;

	MapCloseClickListener(friendView view){
		this.view = view;
	}

	public final void onClick(View v) {
		view.mapDialog.dismiss();
	}
}
