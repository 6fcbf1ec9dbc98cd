/*
 * Returns from friendView to FriendList with CLEAR_TOP and REORDER_TO_FRONT set on the intent,
 * then finishes the friendView so it leaves the back stack.
 */
package com.quanoNex.show;

import android.content.Intent;
import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final friendView view;

	BackClickListener(friendView view){
		this.view = view;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(view.getBaseContext(), FriendList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		view.startActivity(intent);
		view.finish();
	}
}
