/*
 * Sends the same empty-string answer as SessionEmptyRunnable when the session check returns a
 * non-Y resultCode or JSON that cannot be parsed.
 */
package com.pingan.carinsure.ui;

final class SessionFailedRunnable implements Runnable {

    final SessionCallback outer;

    private final String callbackName;

    SessionFailedRunnable(SessionCallback outer, String callbackName) {
        this.outer = outer;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        outer.bridge.activity.webView.loadUrl("javascript:" + callbackName + "('')");
    }
}
