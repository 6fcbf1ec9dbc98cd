package com.quanoNex.show;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ConfirmPageClient extends WebViewClient {
	final mainActivity activity;

	private ConfirmPageClient(mainActivity activity) {
		this.activity = activity;
	}

	ConfirmPageClient(mainActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		activity.helpOkButton.setText("确 认");
		activity.helpOkButton.setEnabled(true);
		super.onPageFinished(webView, url);
	}
}
