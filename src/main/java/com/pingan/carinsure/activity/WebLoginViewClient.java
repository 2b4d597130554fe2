package com.pingan.carinsure.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages of the login check view (JudgeLoginWebView) in that view; a finished page gets
 * the view's stored action.
 */
final class WebLoginViewClient extends WebViewClient {
	private final JudgeLoginWebView loginView;

	WebLoginViewClient(JudgeLoginWebView loginView) {
		this.loginView = loginView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		loginView.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		loginView.cheackLoginPageFinished();
	}
}
