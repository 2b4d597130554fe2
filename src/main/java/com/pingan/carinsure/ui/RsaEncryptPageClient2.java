/*
 * Once the WebView page has loaded, builds a javascript: URL that calls getRSAEncrypt with the
 * activity's rsaExponent, the fixed "10001" and the trimmed code input. Loading that URL is then
 * posted to the activity handler through ScriptRunnable.
 */
package com.pingan.carinsure.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RsaEncryptPageClient2 extends WebViewClient
{
	final UsernameLoginActivity activity;
	private final WebView webView;

    RsaEncryptPageClient2(UsernameLoginActivity activity, WebView webview)
	{
		this.activity = activity;
		webView = webview;
	}

	public final void onPageFinished(WebView webview, String s)
	{
        super.onPageFinished(webview, s);
		// Encrypts the entered text with the page's getRSAEncrypt script
		StringBuffer stringbuffer = (new StringBuffer()).append("javascript:").append("getRSAEncrypt").append("(").append("'").append(activity.rsaExponent).append("'").append(",").append("'").append("10001").append("'").append(",").append("'").append(activity.msgCodeInput.getText().toString().trim().replace("\\", "\\\\").replace("'", "\\'")).append("'").append(")");
		activity.handler.post(new ScriptRunnable(this, stringbuffer, webView));
	}
}
