/*
 * Downloads the image at url on a background thread into friendView's photoBitmap, then posts
 * what=1 to friendView.handler. photoBitmap is cleared first, so a failed download leaves it null
 * rather than holding an earlier image, and the message is sent either way.
 */
package com.quanoNex.show;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;

final class BitmapLoadTask implements Runnable {

	final friendView view;
	private final String url;

	BitmapLoadTask(friendView view, String url){
		this.view = view;
		this.url = url;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			view.photoBitmap = null;
			try {
				InputStream is = new URL(url).openStream();
				view.photoBitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 1;
			view.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
