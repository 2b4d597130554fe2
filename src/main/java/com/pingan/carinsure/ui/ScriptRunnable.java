/*
 * Loads the built javascript: URL into the given WebView when the handler runs it. The buffer is
 * turned into a string only at that moment.
 */
package com.pingan.carinsure.ui;

import android.webkit.WebView;

final class ScriptRunnable
implements Runnable
{
	final RsaEncryptPageClient2 owner;
	private final StringBuffer script;
	private final WebView webView;

    ScriptRunnable(RsaEncryptPageClient2 clientpage2, StringBuffer stringbuffer, WebView webview)
	{
		this.owner = clientpage2;
		script = stringbuffer;
		webView = webview;
	}

    @Override
	public final void run()
	{
		webView.loadUrl(script.toString());
	}
}
