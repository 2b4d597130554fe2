/*
 * Serves as the WebViewClient for InsuranceActivity. After each page finishes it calls
 * jsInterface.onload(). It also decides, per URL, whether the WebView loads the link itself.
 * Returning false lets the WebView load http: and https: links; any other scheme is opened as an
 * ACTION_VIEW intent, and returning true stops the WebView from loading it.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InsuranceWebViewClient extends WebViewClient {
    final InsuranceActivity activity;
    
    InsuranceWebViewClient(final InsuranceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        super.onPageFinished(webView, s);
        this.activity.jsInterface.onload();
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        final boolean b = true;
        boolean b2;
        try {
            // The prefix check is case-sensitive, so a URL starting with "HTTP:" goes to the
            // intent branch.
            if (s.startsWith("http:") || s.startsWith("https:")) {
                b2 = false;
            }
            else {
                // Non-web schemes are handed to an external app
                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                this.activity.startActivity(intent);
                b2 = b;
            }
            return b2;
        }
        catch (Exception e) {
            e.printStackTrace();
            b2 = b;
            return b2;
        }
    }
}
