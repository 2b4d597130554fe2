/*
 * Stand-in for the Cordova callback context of the hybrid frame's WebView host (com.valvabex.cordova,
 * outside code): hands a plugin's answer back to the page's cordova.callbackFromNative (assets
 * cordova.zip holds the page side).
 */
package com.valvabex.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallbackContext {
	private final String callbackId;
	private final CordovaWebView webView;

	public CallbackContext(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public String getCallbackId() {
		return callbackId;
	}

	public void success() {
		send(true, "null");
	}

	public void success(String message) {
		send(true, message == null ? "null" : JSONObject.quote(message));
	}

	public void success(JSONArray message) {
		send(true, String.valueOf(message));
	}

	public void success(JSONObject message) {
		send(true, String.valueOf(message));
	}

	public void success(int message) {
		send(true, String.valueOf(message));
	}

	public void error(String message) {
		send(false, message == null ? "null" : JSONObject.quote(message));
	}

	private void send(boolean ok, String jsValue) {
		if (webView == null || callbackId == null) {
			return;
		}
		final String js = "javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + "," + jsValue + ");";
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(js);
			}
		});
	}
}
