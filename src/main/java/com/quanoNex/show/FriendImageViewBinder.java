/*
 * Lets the friend list's SimpleAdapter put Bitmap values into ImageViews.
 */
package com.quanoNex.show;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class FriendImageViewBinder implements SimpleAdapter.ViewBinder {

	final FriendList list;
	
	FriendImageViewBinder(FriendList list){
		this.list = list;
	}
	
	public final boolean setViewValue(View view, Object value,
			String textRepresentation) {
		
		boolean bool;
		// Returning true tells SimpleAdapter this view is bound. Returning false for any other
		// view or value type leaves the binding to the adapter's default handling.
		if (((view instanceof ImageView)) && ((value instanceof Bitmap))) {
			ImageView iv = (ImageView) view;
			iv.setImageBitmap((Bitmap) value);
			bool = true;
		} else {
			bool = false;
		}
		return bool;
	}
}
