package com.pingan.mobilecarinsure.main;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InsuranceQuotesActivity$MyWebViewClient extends WebViewClient {
    final InsuranceQuotesActivity this$0;

    InsuranceQuotesActivity$MyWebViewClient(InsuranceQuotesActivity insurancequotesactivity) {
        this$0 = insurancequotesactivity;
    }


    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view.canGoBack()) {
            this$0.imgBack.setClickable(true);
            this$0.imgBack.setAlpha(255);
        } else {
            this$0.imgBack.setClickable(false);
            this$0.imgBack.setAlpha(50);
        }
        if (view.canGoForward()) {
            this$0.imgForward.setClickable(true);
            this$0.imgForward.setAlpha(255);
        } else {
            this$0.imgForward.setClickable(false);
            this$0.imgForward.setAlpha(50);
        }
        this$0.webViewTitle = view.getTitle();

        this$0.getTitleBar().initTitleText(this$0.webViewTitle);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view.canGoBack()) {
            this$0.imgBack.setClickable(true);
            this$0.imgBack.setAlpha(255);
        } else {
            this$0.imgBack.setClickable(false);
            this$0.imgBack.setAlpha(50);
        }
        if (view.canGoForward()) {
            this$0.imgForward.setClickable(true);
            this$0.imgForward.setAlpha(255);
        } else {
            this$0.imgForward.setClickable(false);
            this$0.imgForward.setAlpha(50);
        }
        this$0.startTime = System.currentTimeMillis();
    }

    @Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        //拦截
        if (!url.matches("^geo.*")) {
            view.loadUrl(url);
        }
        return true;
    }
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	super.onReceivedError(view, errorCode, description, failingUrl);
    	view.clearCache(true);
    	view.loadUrl("file:///android_asset/networkException/404.html");
    }
}
