/*
 * Web chrome client for GiveInsuranceActivity's page. Each JavaScript alert is confirmed at once,
 * and returning true stops WebView from showing its own dialog.
 */
package com.pingan.carinsure.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebClientChrome
 * 
 */
final class GiveInsuranceChromeClient extends WebChromeClient {
	final GiveInsuranceActivity activity;

	GiveInsuranceChromeClient(GiveInsuranceActivity activity) {
		this.activity = activity;
	}

	// 拦截网页弹窗，不显示
	@Override
	public boolean onJsAlert(WebView view,
			 String url,
			 String message,
			 JsResult result)
	{
		result.confirm();
		return true;
	}
}
