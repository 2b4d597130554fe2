/*
 * Sends the failed insured-list result to the page on the handler's thread. The named JS function
 * receives cachedUrl, cleared to empty by InsuredListCallback, as a quoted string, so the call is
 * callback("").
 */
package com.pingan.carinsure.ui;

import org.json.JSONObject;

final class InsuredListErrorRunnable implements Runnable {

    final InsuredListCallback outer;

    private final String callbackName;

    InsuredListErrorRunnable(InsuredListCallback outer, String callbackName) {
        this.outer = outer;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        outer.bridge.activity.webView.loadUrl("javascript:" + callbackName + "(" +
                JSONObject.quote(String.valueOf(outer.bridge.activity.cachedUrl)) + ")");
    }
}
