/*
 * Shows the splash text fading in while messages are fetched. startBackgroundTask hands this
 * activity and a parameter to a SplashLoadTask on a new thread. parseServerMessage reads the JSON
 * held in serverMessage and stores the number of unread messages in AppConfig.unreadCount for
 * later screens.
 */
package com.quanoNex.show;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen: fetches the message list while its animation runs, counts the unread messages
 * and opens the main screen.
 */
public class FirstActivity extends Activity {
	ProgressDialog progressDialog;
	SplashHandler handler = new SplashHandler(this);
	String serverMessage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first);
		// The alpha rises from 0.3 to 1.0 over 1500 ms.
		Animation animation = new AlphaAnimation(0.3F, 1.0F);
		animation.setDuration(1500L);
		animation.setAnimationListener(new SplashAnimationListener(this));
		findViewById(R.id.splashText).startAnimation(animation);
	}

	/**
	 * 后台获取信息列表
	 */
	final void startBackgroundTask(String param) {
		new Thread(new SplashLoadTask(this, param)).start();
	}

	/**
	 * 统计未读信息数
	 */
	final void parseServerMessage() {
		int unread = 0;
		try {
			// A message counts as unread when its RS is "0": RS values 0, 1, 0 give 2. Invalid
			// JSON or a missing C key gives 0, a missing RS stops the count part way through, and
			// whatever was counted is still stored.
			JSONArray list = new JSONObject(serverMessage).getJSONArray("C");
			for (int i = 0; i < list.length(); i++) {
				if ("0".equals(list.getJSONObject(i).getString("RS"))) {
					unread++;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppConfig.unreadCount = unread;
	}
}
