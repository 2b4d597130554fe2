/*
 * Web view client for the gift list page. It keeps every link inside the view that asked for it,
 * and shows a bundled 404 page when a load fails; the start and finish callbacks only defer to the
 * default behaviour.
 */
package com.pingan.carinsure.wxapi;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GiftWebViewClient extends WebViewClient {
    final GiftListActivity activity;

    GiftWebViewClient(GiftListActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Passing true also deletes the on-disk cache files, not only the in-memory cache, before
        // the local error page is loaded.
        activity.webView.clearCache(true);
        activity.webView.loadUrl("file:///android_asset/networkException/404.html");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
