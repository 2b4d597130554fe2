/*
 * Web client that shows the detail screen's loading dialog while a page loads and dismisses it
 * when loading finishes.
 */
package com.pingan.carinsure.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CarDetailWebViewClient extends WebViewClient {
    final CarDetail detail;
    
    CarDetailWebViewClient( CarDetail detail ) {
        this.detail = detail;
    }
    
    @Override
    public final void onPageFinished( WebView view, String url ) {
        // loadingDialog3 has no null check, so it must exist before the first page starts loading.
        detail.loadingDialog3.dismiss();
    }
    
    @Override
    public final void onPageStarted( WebView view, String url, Bitmap favicon ) {
        detail.loadingDialog3.show();
    }
}
