/*
 * Fetches one page of friends on a background thread and downloads their photos before posting
 * what=1 to FriendList's handler, so each bitmap is already in place when the rows are built.
 * Results go into FriendList's shared fields: responseJson, and photos from index first onward.
 */
package com.quanoNex.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendLoadTask implements Runnable {

	final FriendList list;
	private final String sortBy;
	private final int first;   // the index in the list of the page's first friend

	FriendLoadTask(FriendList list, String sortBy, int first) {
		this.list = list;
		this.sortBy = sortBy;
		this.first = first;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			// AppConfig's account, city and position, and list.currentPage, are read when the
			// thread runs, not when it was started.
			list.responseJson = PositionApi.getFriendList(AppConfig.currentUserId, AppConfig.currentPassword, list.currentPage, sortBy, AppConfig.currentCity, AppConfig.currentLat, AppConfig.currentLng);
			loadPhotos();
			Message msg = new Message();
			msg.what = 1;
			list.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** photos[i] of each friend with a photo URL, kept while the URL stays the same. */
	private void loadPhotos() {
		try {
			JSONArray friends = new JSONObject(list.responseJson).getJSONArray("C");
			for (int i = 0; i < friends.length(); i++) {
				String url = friends.getJSONObject(i).getString("PH");
				// k is where refreshFriendList will append this friend: with first equal to 10,
				// the third friend of the page uses photos[12].
				int k = first + i;
				// An empty URL clears the slot, so a photo left at that index by an earlier friend
				// is not shown.
				if (url.length() == 0) {
					list.photos[k] = null;
				} else if (list.photos[k] == null || !url.equals(list.uPhotos[k])) {
					list.photos[k] = readBitmap(url);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the URL cannot be read, and BitmapFactory also returns null for data it
	 * cannot decode; either way the empty slot is downloaded again on the next load.
	 */
	private static Bitmap readBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
