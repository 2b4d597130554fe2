package com.pingan.carinsure.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A page's own alert() is shown as the web screens' alert.
 */
final class WebChromeClientImpl extends WebChromeClient {
	private final BaseWebViewActivity activity;

	WebChromeClientImpl(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		activity.alert(message);
		result.confirm();
		return true;
	}
}
