/*
 * Passes the text read from policy.txt to the named JS callback. JSONObject.quote escapes the text
 * so the page receives a string, and a null read becomes the string "null" through String.valueOf.
 */
package com.pingan.carinsure.ui;

import org.json.JSONObject;

final class InsurerInfoRunnable implements Runnable {

    final JsBridge bridge;

    private final String callbackName;

    private final String insurerInfo;

    InsurerInfoRunnable(JsBridge bridge, String callbackName, String insurerInfo) {
        this.bridge = bridge;
        this.callbackName = callbackName;
        this.insurerInfo = insurerInfo;
    }

    @Override
    public void run() {
        bridge.activity.webView.loadUrl("javascript:" + callbackName + "("
                + JSONObject.quote(String.valueOf(insurerInfo)) + ")");
    }
}
