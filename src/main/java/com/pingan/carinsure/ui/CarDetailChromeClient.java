/*
 * Chrome client for the car detail page. JavaScript alerts are passed to the default
 * WebChromeClient handling unchanged.
 */
package com.pingan.carinsure.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CarDetailChromeClient extends WebChromeClient {
    final CarDetail detail;
    
    CarDetailChromeClient( CarDetail detail ) {
        this.detail = detail;
    }
    
    @Override
    public final boolean onJsAlert( WebView view, String url, String message, JsResult result ) {
        return super.onJsAlert( view, url, message, result );
    }
}
