/*
 * Web view client for MyWebViewActivity. It keeps every followed link inside the same WebView and
 * clears the activity's web cache when a load fails.
 */
package com.pingan.carinsure.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MyWebViewClient extends WebViewClient {
    private final MyWebViewActivity activity;

    MyWebViewClient(MyWebViewActivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView webView,
                                     String url) {
      super.onPageFinished(webView, url);
    }

    public final void onPageStarted(WebView webView,
                                    String url, Bitmap favicon) {
      super.onPageStarted(webView, url, favicon);
    }

    public final void onReceivedError(WebView webView,
                                      int errorCode, String description, String failingUrl) {
      super.onReceivedError(webView, errorCode, description,
          failingUrl);
      // Passing true also removes disk-cached files, so the next load fetches the page from the
      // network again.
      activity.webView.clearCache(true);
    }

    public final boolean shouldOverrideUrlLoading(WebView webView,
                                                  String url) {
      // Loading the URL here and returning true keeps navigation in this view rather than handing
      // it to another app.
      webView.loadUrl(url);
      return true;
    }
}
