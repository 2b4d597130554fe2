/*
 * Reports a failed retry to the page. The callback receives cachedUrl, cleared to empty by
 * TicketCallback, as a quoted string, and the activity is reached through TicketCallback,
 * TicketHandler and InsuredListCallback.
 */
package com.pingan.carinsure.ui;

import org.json.JSONObject;

final class TicketErrorRunnable implements Runnable {

    final TicketCallback outer;

    private final String callbackName;

    TicketErrorRunnable(TicketCallback outer, String callbackName) {
        this.outer = outer;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        outer.outer.outer.bridge.activity.webView.loadUrl("javascript:" + callbackName + "(" +
                JSONObject.quote(String.valueOf(outer.outer.outer.bridge.activity.cachedUrl)) + ")");
    }
}
