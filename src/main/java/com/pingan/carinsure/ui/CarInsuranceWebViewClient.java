/*
 * Routes WebView navigation for CarInsuranceActivity: tel: links open the phone dialer, http and
 * https links load in the same WebView, and a load error replaces the page with a bundled 404
 * page.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CarInsuranceWebViewClient extends WebViewClient {

  final CarInsuranceActivity activity;

  CarInsuranceWebViewClient(CarInsuranceActivity activity) {
    this.activity = activity;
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
    activity.webView.clearCache(true);
    // Keeps activity.url in step with the page the WebView now shows.
    activity.url = "file:///android_asset/networkException/404.html";
    activity.webView.loadUrl("file:///android_asset/networkException/404.html");
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {

    if (url.startsWith("tel:")) {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
      activity.startActivity(intent);
    } else if (url.startsWith("http:") || url.startsWith("https:")) {
      view.loadUrl(url);
    }
    // Returning true tells the WebView the app has handled every URL, so links with schemes other
    // than tel, http and https are dropped without loading.
    return true;
  }

}
