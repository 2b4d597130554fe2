/*
 * Sends a successful insured list to the page. cachedUrl holds a JSONArray's text and is spliced
 * in unquoted, so the callback receives an array and not a string.
 */
package com.pingan.carinsure.ui;

final class InsuredListRunnable implements Runnable {

    final InsuredListCallback outer;

    private final String callbackName;

    InsuredListRunnable(InsuredListCallback outer, String callbackName) {
        this.outer = outer;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        outer.bridge.activity.webView.loadUrl("javascript:" + callbackName + "(" + outer.bridge.activity.cachedUrl +
                ")");
    }
}
