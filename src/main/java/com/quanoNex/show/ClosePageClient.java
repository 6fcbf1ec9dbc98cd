/*
 * Once the web view finishes loading a page, relabels the activity's trackOkButton with the close
 * caption and enables it, then runs the default WebViewClient handling.
 */
package com.quanoNex.show;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ClosePageClient extends WebViewClient {
	final mainActivity activity;

	ClosePageClient(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		activity.trackOkButton.setText("关闭");
		activity.trackOkButton.setEnabled(true);
		super.onPageFinished(webView, url);
	}
}
