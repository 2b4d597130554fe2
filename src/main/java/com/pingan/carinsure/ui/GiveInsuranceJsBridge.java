/*
 * Object exposed to page scripts. giveFor passes the page's data string and callback name
 * unchanged to WXEntryActivity as extras and starts it from GiveInsuranceActivity.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pingan.carinsure.wxapi.WXEntryActivity;

/**
 * js交互
 * 
 */
final class GiveInsuranceJsBridge {
	final GiveInsuranceActivity activity;

	GiveInsuranceJsBridge(GiveInsuranceActivity activity) {
		this.activity = activity;
	}

	/**
	 * Without this annotation the method cannot be called from JavaScript on newer Android
	 * versions.
	 */
	@JavascriptInterface
	public void giveFor(String data, String callback) {
		Intent intent = new Intent();
		intent.setClass(activity, WXEntryActivity.class);
		intent.putExtra("data", data);
		intent.putExtra("callback", callback);
		activity.startActivity(intent);
	}
}
