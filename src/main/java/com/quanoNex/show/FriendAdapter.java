/*
 * A SimpleAdapter over smsitem rows. It binds seven keys of each map to their views as
 * SimpleAdapter does, then sets each row's background from that row's map.
 */
package com.quanoNex.show;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Message rows: icons, sender, text, a photo's address, a map message's coordinates and date, on the
 * background that the row's backgroundimg names.
 */
public final class FriendAdapter extends SimpleAdapter {
	/**
	 * The same list handed to the base class; getView looks up the row's map in it by position.
	 */
	private final List data;

	public FriendAdapter(Context context, List data) {
		super(context, data, R.layout.smsitem,
				new String[] { "ItemPImage", "ItemFImage", "ItemFromuser", "ItemSubject1", "ItemPhotoUrl", "ItemMapUrl", "ItemDate" },
				new int[] { R.id.ItemPImage, R.id.ItemFImage, R.id.ItemFromuser, R.id.ItemSubject1, R.id.ItemPhotoUrl, R.id.ItemMapUrl, R.id.ItemDate });
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Object background = ((Map) data.get(position)).get("backgroundimg");
		// Only an Integer is used, taken as a drawable resource id; a missing key or any other
		// type leaves the background as it is.
		if (background instanceof Integer) {
			view.setBackgroundResource((Integer) background);
		}
		return view;
	}
}
