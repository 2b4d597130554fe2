/*
 * Sends the retried insured list to the page. cachedUrl holds a JSONArray's text and is inserted
 * unquoted, so the callback receives an array.
 */
package com.pingan.carinsure.ui;

final class TicketSuccessRunnable implements Runnable {

    final TicketCallback outer;

    private final String callbackName;

    TicketSuccessRunnable(TicketCallback outer, String callbackName) {
        this.outer = outer;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        outer.outer.outer.bridge.activity.webView.loadUrl("javascript:" + callbackName + "(" +
                outer.outer.outer.bridge.activity.cachedUrl + ")");
    }
}
