/*
 * Answers getInsuredList when the user is not logged in, by calling the named JS function with
 * cachedUrl, which was just set to an empty string.
 */
package com.pingan.carinsure.ui;

import org.json.JSONObject;

final class EmptyInsuredListRunnable implements Runnable {

    final JsBridge bridge;

    private final String callbackName;

    EmptyInsuredListRunnable(JsBridge bridge, String callbackName) {
        this.bridge = bridge;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        // String.valueOf and JSONObject.quote make the argument a JS string literal, so the empty
        // field arrives as "".
        bridge.activity.webView.loadUrl("javascript:" + callbackName + "(" +
                JSONObject.quote(String.valueOf(bridge.activity.cachedUrl)) + ")");
    }
}
