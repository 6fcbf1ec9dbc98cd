package com.quanoNex.show;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MapWebViewClient extends WebViewClient {
	final friendView view;

	MapWebViewClient(friendView view) {
		this.view = view;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		view.mapOkButton.setText("关闭");
		view.mapOkButton.setEnabled(true);
		super.onPageFinished(webView, url);
	}
}
