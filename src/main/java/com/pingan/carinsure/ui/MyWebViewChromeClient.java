/*
 * Chrome client for MyWebViewActivity. It replaces JavaScript alerts with a native dialog, drives
 * the activity's progress bar from load progress, and copies each page title into the title bar.
 */
package com.pingan.carinsure.ui;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MyWebViewChromeClient extends WebChromeClient {
    private final MyWebViewActivity activity;

    MyWebViewChromeClient(MyWebViewActivity activity) {
        this.activity = activity;
    }

    public final boolean onJsAlert(WebView webView, String url,
                                   String alertMessage, JsResult jsResult) {
      // The dialog cannot be cancelled, so its button, which confirms jsResult, is the only way to
      // close it. Returning true tells the WebView that the alert is handled here.
      new AlertDialog.Builder(activity).setTitle("温馨提示")
          .setMessage(alertMessage)
          .setCancelable(false)
          .setPositiveButton("确定", new MyWebViewAlertListener(
              this, jsResult)).create()
          .show();
      return true;
    }

    public final boolean onJsConfirm(WebView webView,
                                     String url, String confirmMessage, JsResult jsResult) {
      // Returning false leaves confirm() to the WebView's default handling.
      return false;
    }

    public final void onProgressChanged(WebView webView,
                                        int progress) {
      super.onProgressChanged(webView, progress);
      // At 100 the bar is hidden. Below that it is shown and set to the current value, for example
      // 40.
      if (progress >= 100) {
        activity.progressBar.setVisibility(View.GONE);

      } else {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(progress);
      }
    }

    public final void onReceivedTitle(WebView webView,
                                      String title) {
      super.onReceivedTitle(webView, title);
      activity.getTitleBar().setTitle(title);
    }
}
