package com.pingan.carinsure.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the web screens' pages in their view (the bridge only on the app's own pages), tells the
 * screen when a page starts and shows the view (hidden while loading) when it has finished.
 */
final class WebViewClientImpl extends WebViewClient {
	private final BaseWebViewActivity activity;

	WebViewClientImpl(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.bridgeFor(url);
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.setVisibility(View.VISIBLE);
	}
}
