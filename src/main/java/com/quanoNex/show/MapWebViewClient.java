package com.quanoNex.show;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MapWebViewClient extends WebViewClient {
	final friendView view;

	private MapWebViewClient(friendView view) {
		this.view = view;
	}

	MapWebViewClient(friendView view, byte marker) {
		this(view);
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		view.mapOkButton.setText("关闭");
		view.mapOkButton.setEnabled(true);
		super.onPageFinished(webView, url);
	}
}
