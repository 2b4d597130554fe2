/*
 * Web view client for the share page: http and https links load inside the web view, and every
 * other scheme goes to the system as a view intent.
 */
package com.pingan.carinsure.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ShareWebViewClient extends WebViewClient {
    final WXEntryActivity activity;

    ShareWebViewClient(WXEntryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // A tel: link, for example, goes to whichever app handles it; if none can, the
            // exception is caught and true still keeps the web view from loading it.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
