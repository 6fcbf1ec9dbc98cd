package com.quanoNex.show;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** Parses the user list answer off the UI thread: builds a new list and swaps it in, views are left to the handler. */
final class ResultParser implements Runnable {

	final UserOperate view;

	ResultParser(UserOperate view){
		this.view = view;
	}

	@SuppressWarnings("unchecked")
	public final void run() {
		try {
			JSONObject jsondata = new JSONObject(view.responseJson);
			int ttlpage = jsondata.getInt("TTLPAGE");
			JSONArray ar = jsondata.getJSONArray("C");
			ArrayList list = view.currentPage==1 ? new ArrayList() : new ArrayList(view.users);
			for (int i = 0; i < ar.length(); i++) {
				JSONObject u = ar.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemPImage", R.drawable.friend);
				map.put("ItemContent", u.getString("FN"));
				map.put("ItemSubject", u.getString("LC"));
				map.put("ItemUserMark", u.getString("UM"));
				map.put("ItemUserSex", u.getString("US"));
				list.add(map);
			}
			view.users = list;
			view.totalPages = ttlpage;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.what = 2;
		view.messageHandler.sendMessage(msg);
	}
}
