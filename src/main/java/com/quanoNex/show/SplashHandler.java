/*
 * Handles the splash activity's messages by code. Code 0 opens the main activity and finishes the
 * splash, and code 3 dismisses the progress dialog. Code 78 parses the server message, marks the
 * unread count as done, then opens the main activity and finishes the splash.
 */
package com.quanoNex.show;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	final FirstActivity activity;

	SplashHandler(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				Intent mainIntent = new Intent(activity.getBaseContext(), mainActivity.class);
				activity.startActivity(mainIntent);
				activity.finish();
				break;
			case 3:
				activity.progressDialog.dismiss();
				break;
			// Code 78 is the message SplashLoadTask posts after it stores the server reply.
			case 78:
				activity.parseServerMessage();
				AppConfig.unreadCounted = true;
				Intent intent = new Intent(activity.getBaseContext(), mainActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
		}
	}
}
