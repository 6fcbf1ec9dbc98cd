/*
 * Once the web view finishes loading a page, relabels the activity's helpOkButton with the confirm
 * caption and enables it, then runs the default WebViewClient handling.
 */
package com.quanoNex.show;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ConfirmPageClient extends WebViewClient {
	final mainActivity activity;

	ConfirmPageClient(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		activity.helpOkButton.setText("确 认");
		activity.helpOkButton.setEnabled(true);
		super.onPageFinished(webView, url);
	}
}
