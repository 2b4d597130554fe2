/*
 * Passes the sessionId from a successful session check to the page's JS function as a quoted
 * string. optString gives "" for a missing key, so the page receives "" and not undefined.
 */
package com.pingan.carinsure.ui;

import org.json.JSONObject;

final class SessionSuccessRunnable implements Runnable {

    final SessionCallback outer;

    private final String callbackName;

    private final String sessionId;

    SessionSuccessRunnable(SessionCallback outer, String callbackName, String sessionId) {
        this.outer = outer;
        this.callbackName = callbackName;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        outer.bridge.activity.webView.loadUrl("javascript:" + callbackName + "("
                + JSONObject.quote(String.valueOf(sessionId)) + ")");
    }
}
