/*
 * Used by getSessionId when the user is not logged in. It calls the page's JS function with an
 * empty string literal.
 */
package com.pingan.carinsure.ui;

final class SessionEmptyRunnable implements Runnable {

    final JsBridge bridge;

    private final String callbackName;

    SessionEmptyRunnable(JsBridge bridge, String callbackName) {
        this.bridge = bridge;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        bridge.activity.webView.loadUrl("javascript:" + callbackName + "('')");
    }
}
