/*
 * Stand-in for the Cordova WebView of the hybrid frame's WebView host (com.valvabex.cordova,
 * outside code): one page of a LightCordovaActivity, known by its view id.
 */
package com.valvabex.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

public class CordovaWebView extends WebView {
	public final String viewId;

	@SuppressLint("SetJavaScriptEnabled")
	public CordovaWebView(Context context, String viewId) {
		super(context);
		this.viewId = viewId;
		getSettings().setJavaScriptEnabled(true);
		getSettings().setAllowFileAccess(true);
		getSettings().setDomStorageEnabled(true);
	}
}
