/*
 * Routes links in SuipingActivity's WebView: http and https stay in the WebView, and every other
 * scheme goes to an ACTION_VIEW intent.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SuipingWebViewClient extends WebViewClient {

	private final SuipingActivity s;

	SuipingWebViewClient(SuipingActivity suipingActivity) {
		this.s = suipingActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			if (url.startsWith("http:") || url.startsWith("https:")) {
				// Returning false lets the WebView load the page itself.
				return false;
			} else {
				// non-web schemes are handed to other apps
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				s.startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when handling throws, for example when no app handles the scheme; the load
		// is still cancelled.
		return true;

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
