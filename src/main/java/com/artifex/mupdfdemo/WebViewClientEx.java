/*
 * Connects WebView navigation and load callbacks back to the CustomerWebview it was built with.
 * Every page lifecycle callback re-runs that view's script-interface injection. Links starting
 * with tel open the dialer, and other links load in the same view. A load error replaces the page
 * with a bundled error page.
 */
package com.artifex.mupdfdemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientEx extends WebViewClient {
    /**
     * Owner view. It supplies the injection routine and the Context used to start the dialer
     * activity.
     */
    final CustomerWebview webview;
    WebViewClientEx(CustomerWebview webview) {
        this.webview=webview;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
                                       boolean isReload) {
        webview.injectJavascriptInterfaces(view);
        super.doUpdateVisitedHistory(view, url, isReload);
    }
    @Override
    public void onLoadResource(WebView view, String url) {
        // Injection runs again on each resource load, not only when the page starts or finishes.
        webview.injectJavascriptInterfaces(view);
        super.onLoadResource(view, url);
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        webview.injectJavascriptInterfaces(view);
        super.onPageFinished(view, url);
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webview.injectJavascriptInterfaces(view);

    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Any URL beginning with "tel" (for example tel:123) goes to the dialer. Returning true in
        // both branches tells WebView this client has handled the load itself.
        if(url.startsWith("tel")){
            Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            webview.ctx.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        return true;
    }
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);


        // Handle the error
        view.clearCache(true);
        // The cache is cleared first, then the packaged asset is loaded in place of the page that
        // failed.
        String uri = "file:///android_asset/networkException/404.html";
        view.loadUrl(uri);
    }
}
