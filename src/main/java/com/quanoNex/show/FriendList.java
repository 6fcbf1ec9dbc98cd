/*
 * Shows the current user's friends page by page. fetchFriends runs a FriendLoadTask, which stores
 * the answer in responseJson, downloads photos and posts what=1. refreshFriendList appends the
 * parsed friends to friendItems and posts what=2, and setupAdapter binds a copy of friendItems to
 * the list. Background tasks and listeners share these fields. uPhotos and photos are indexed by a
 * friend's position in friendItems, so rows and photos line up only when pages are appended in the
 * order they were fetched.
 */
package com.quanoNex.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The friends of the current user with their last place and distance, ten a page; load-more
 * appends the next page to the list.
 */
public class FriendList extends Activity {

	TextView infoText;
	ListView friendListView;
	Button loadMoreButton;
	ProgressDialog progressDialog;
	Vibrator vibrator;
	SimpleAdapter adapter;
	/**
	 * Each map holds ItemSubject, ItemUserSex_T, UPhoto, ItemContent and ItemPImage; the click
	 * listeners read a map back by its row position.
	 */
	ArrayList<HashMap<String, Object>> friendItems = new ArrayList<HashMap<String, Object>>();
	final UserMessageDbHelper friendDb = new UserMessageDbHelper(this);
	String responseJson = "";   // the raw answer of the friend list request
	String actionResult = "";   // the answer of a delete or send request
	String targetName = "";     // the friend picked in the list
	String sentMessage = "";    // the message last sent, as sent
	int currentPage = 1;        // the page asked for, from 1
	int totalPages = 1;         // the number of pages (TTLPAGE)
	int parsedCount = 0;        // the friends in the last answer
	int itemCount = 0;          // the friends in friendItems
	/** Parallel to friendItems: the photo URL of each friend and its bitmap once loaded. */
	String uPhotos[] = new String[2000];
	Bitmap photos[] = new Bitmap[2000];
	FriendListHandler handler = new FriendListHandler(this);

	/** Asks the server for page currentPage in a thread; the answer comes back as what=1. */
	public final void fetchFriends(String sortBy) {
		// friendItems.size() is the index of the page's first friend. With 10 friends shown, the
		// next page's photos go to photos[10] onward, the slots refreshFriendList fills next.
		new Thread(new FriendLoadTask(this, sortBy, friendItems.size())).start();
	}

	/** Appends the friends of responseJson to friendItems, then what=2 shows them. */
	public final void refreshFriendList() {
		// parsedCount covers only this answer while friendItems keeps growing: after pages of 10
		// and 4 friends, parsedCount is 4 and itemCount is 14.
		parsedCount = 0;
		try {
			JSONObject json = new JSONObject(responseJson);
			totalPages = json.getInt("TTLPAGE");
			JSONArray friends = json.getJSONArray("C");
			for (int i = 0; i < friends.length(); i++) {
				JSONObject friend = friends.getJSONObject(i);
				// k is the slot this friend is about to take, the same first + i that
				// FriendLoadTask used for its photo.
				int k = friendItems.size();
				uPhotos[k] = friend.getString("PH");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemSubject", friend.getString("FN"));
				map.put("ItemUserSex_T", friend.getString("NN"));
				map.put("UPhoto", uPhotos[k]);
				// Html.fromHtml turns the place's markup into text; the distance follows after "
				// 距".
				map.put("ItemContent", Html.fromHtml(friend.getString("LC")) + " 距" + friend.getString("DIS"));
				// ItemPImage therefore holds either a Bitmap or an Integer resource id.
				if (photos[k] != null) {
					map.put("ItemPImage", photos[k]);
				} else {
					map.put("ItemPImage", R.drawable.friend);
				}
				friendItems.add(map);
				parsedCount = parsedCount + 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		itemCount = friendItems.size();
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	public final void setupAdapter() {
		// A copy: friendItems changes while a page loads, and a ListView whose adapter's data
		// changes without notification throws at its next layout.
		adapter = new SimpleAdapter(this, new ArrayList<HashMap<String, Object>>(friendItems), R.layout.userlistitem,
				new String[] { "ItemPImage", "ItemSubject", "ItemUserSex_T", "ItemContent" },
				new int[] { R.id.typeimage, R.id.slcontent, R.id.usermark, R.id.place });
		// SimpleAdapter alone cannot put a Bitmap value into an ImageView, so the binder handles
		// ItemPImage.
		adapter.setViewBinder(new FriendImageViewBinder(this));
	}

	public final void showSendMessageDialog(String name) {
		final EditText editText = new EditText(this);
		// The typed text is read only when the send button is pressed, by
		// SendMessageClickListener; the cancel button has no listener and just closes the dialog.
		new AlertDialog.Builder(this).setTitle("发送信息给" + name).setView(editText)
				.setPositiveButton("发送", new SendMessageClickListener(this, editText, name))
				.setNegativeButton("取消", null).show();
	}

	public final void confirmRemoveFriend(String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要移除好友" + name + "吗?");
		// Nothing is removed unless the positive button is pressed.
		builder.setPositiveButton("移除", new RemoveFriendClickListener(this, name));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/** After ImageCacheClearRunnable: the list again from page 1. */
	public final void onPhotoCacheCleared() {
		// Clearing first makes the next answer's friends start again at index 0, the slots whose
		// photos FriendLoadTask loads again.
		friendItems.clear();
		currentPage = 1;
		fetchFriends("");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.smslist);
		vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		// The load-more button sits in a footer inflated without a parent and added below the
		// rows.
		View footerView = getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
		friendListView = (ListView) findViewById(R.id.FriendList);
		friendListView.addFooterView(footerView);
		infoText = (TextView) findViewById(R.id.infoText);
		Button backButton = (Button) findViewById(R.id.backBtn);
		Button userButton = (Button) findViewById(R.id.UserBtn1);
		Button smsButton = (Button) findViewById(R.id.smsBtn1);
		Button friendButton = (Button) findViewById(R.id.friendBtn1);
		userButton.setBackgroundResource(R.drawable.add_user);
		smsButton.setBackgroundResource(R.drawable.msg);
		friendButton.setBackgroundResource(R.drawable.friend);

		// Without a connection nothing is requested, and the list stays empty under a yellow
		// notice; with one, a red loading notice shows until the answer arrives.
		if (mainActivity.isNetworkAvailable(FriendList.this)) {
			infoText.setTextColor(Color.rgb(255, 0, 0));
			infoText.setText("数据获取中...");
			fetchFriends("");
		} else {
			infoText.setTextColor(Color.rgb(255, 220, 0));
			infoText.setText("无数据连接! ");
		}

		backButton.setOnClickListener(new FriendOpenMainClickListener(this));
		userButton.setOnClickListener(new OpenUserOperateClickListener(this));
		smsButton.setOnClickListener(new FriendOpenSmsListClickListener(this));
		friendButton.setOnClickListener(new PhotoRefreshClickListener(this));
	}
}
