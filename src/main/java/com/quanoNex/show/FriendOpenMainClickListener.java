/*
 * Goes back from FriendList to mainActivity. CLEAR_TOP removes the activities above an existing
 * mainActivity, and finish ends this FriendList so it is not kept behind.
 */
package com.quanoNex.show;

import android.content.Intent;
import android.view.View;

final class FriendOpenMainClickListener implements View.OnClickListener {

	final FriendList list;
	
	FriendOpenMainClickListener(FriendList list){
		this.list = list;
	}
	
	public final void onClick(View view) {
		Intent mIntent = new Intent(list.getBaseContext(),mainActivity.class);
		//清除目标activity之上的其他activity
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		list.startActivity(mIntent);
		list.finish();
	}
}
