/*
 * Stand-in for the Cordova plugin base of the hybrid frame's WebView host (com.valvabex.cordova,
 * outside code). A plugin is named in res/xml/config.xml and gets the JS calls made to that name.
 */
package com.valvabex.cordova;

import org.json.JSONArray;

public class CordovaPlugin {
	public CordovaInterface cordova;
	public CordovaWebView webView;

	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		this.cordova = cordova;
		this.webView = webView;
	}

	/** Asynchronous call: the answer goes back through the callback context. */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		return false;
	}

	/** Synchronous call: the answer is returned to the page at once. */
	public String executeForData(String action, JSONArray args, CallbackContext callbackContext) {
		return "";
	}
}
