/*
 * Handles navigation events for CustomerWebview: a page start, a resource load, a history update
 * and a page finish each call injectJavascriptInterfaces on the owning view first. A URL beginning
 * with "tel" opens the dialer through an ACTION_DIAL intent, and any other URL loads in the same
 * view. A load error clears the cache and swaps in a 404 page bundled in the app assets.
 */
package com.pingan.carinsure.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CustomerWebViewClient extends WebViewClient {
  final CustomerWebview webview;

  private CustomerWebViewClient(CustomerWebview webview) {
    this.webview = webview;
  }

  CustomerWebViewClient(CustomerWebview webview, byte b) {
    this(webview);
  }

  @Override
  public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    webview.injectJavascriptInterfaces(view);
    super.doUpdateVisitedHistory(view, url, isReload);
  }

  @Override
  public final void onLoadResource(WebView view, String url) {
    webview.injectJavascriptInterfaces(view);
    super.onLoadResource(view, url);
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    webview.injectJavascriptInterfaces(view);
    super.onPageFinished(view, url);
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    webview.injectJavascriptInterfaces(view);
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description,
      String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    // Passing true removes disk-cached files as well as the in-memory cache.
    view.clearCache(true);
    view.loadUrl("file:///android_asset/networkException/404.html");
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // For example, tel:12345 starts the dialer with that number filled in rather than placing the
    // call.
    if (url.startsWith("tel")) {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
      webview.ctx.startActivity(intent);
    } else {
      view.loadUrl(url);
    }
    // Returning true after loading the URL here means WebView never handles the URL itself.
    return true;
  }
}
