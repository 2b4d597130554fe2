/*
 * Runnable that loads a prepared javascript: URL into the given WebView so the page runs the
 * script. RsaEncryptPageClient builds the URL and posts this runnable to uiHandler.
 */
package com.pingan.carinsure.ui;

import android.webkit.WebView;

final class EncryptScriptRunner implements Runnable {

    final RsaEncryptPageClient owner;
    private final StringBuffer script;
    private final WebView webView;

    EncryptScriptRunner(RsaEncryptPageClient owner, StringBuffer script, WebView webView) {
        this.owner = owner;
        this.script = script;
        this.webView = webView;
    }

    @Override
    public final void run() {
        // The buffer is turned into a string only when run executes, not when the runnable is
        // built.
        webView.loadUrl(script.toString());
    }

}
