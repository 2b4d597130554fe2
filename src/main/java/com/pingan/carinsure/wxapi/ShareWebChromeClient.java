/*
 * Chrome client for the gift list web view. It shows page alerts as native dialogs, mirrors load
 * progress in the activity's progress bar and copies the page title into the title bar.
 */
package com.pingan.carinsure.wxapi;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ShareWebChromeClient extends WebChromeClient {
    final GiftListActivity activity;

    ShareWebChromeClient(GiftListActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (!activity.isFinishing()) {
            // The dialog cannot be cancelled, so only OK, whose listener confirms the result,
            // closes it; returning true marks the alert as handled.
            new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(message).setCancelable(false).setPositiveButton("确定", new JsAlertConfirmListener(this, result)).create().show();
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Returning false leaves confirm() to the WebView's default handling.
        return false;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar is hidden (8 is GONE); below that it is shown (0 is VISIBLE) with the
        // current value.
        if (newProgress >= 100) {
            activity.progressBar.setVisibility(8);
            return;
        }
        activity.progressBar.setVisibility(0);
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.getTitleBar().setTitle(title);
    }
}
