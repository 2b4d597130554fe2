/*
 * WebView client that, once the page finishes loading, calls the page's encryption function. It
 * passes the stored public key tokenW and the trimmed password, both escaped for a JavaScript
 * string literal. The finished script goes to EncryptScriptRunner, which loads it back into the
 * same WebView through uiHandler.
 */
package com.pingan.carinsure.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RsaEncryptPageClient extends WebViewClient {

    final OrdinaryLoginActivity activity;
    private final WebView webView;

    RsaEncryptPageClient(OrdinaryLoginActivity activity, WebView webView) {
        super();
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Builds a call to the page's getRSAEncrypt(publicKey, exponent, password)
        StringBuffer param = new StringBuffer().append("javascript:")
                .append("getRSAEncrypt").append("(").append("'")
                .append(escapeJsString(activity.tokenW)).append("'").append(",")
                .append("'").append("10001").append("'").append(",")
                .append("'").append(escapeJsString(activity.passwordEdit.getText().toString().trim()))
                .append("'").append(")");
        // The call is posted to uiHandler, so loadUrl runs on that handler's looper after this
        // callback has returned.
        activity.uiHandler.post(new EncryptScriptRunner(this, param, webView));
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns a null value into "null", so a missing key yields that text rather
        // than an exception.
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                out.append(c);
            } else {
                // Each char is one UTF-16 unit, so a character outside the basic plane is written
                // as two escapes, one per surrogate.
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

}
