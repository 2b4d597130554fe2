/*
 * Calls a named JavaScript function in InsuranceActivity's WebView, reached through the
 * PayResultCallback's bridge, by loading a javascript: URL built as name(arguments). The arguments
 * text is inserted as-is, so it must already be valid JavaScript argument syntax.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

final class JsCallbackRunnable implements Runnable {
    private final String callbackName;
    private final StringBuffer arguments;
    final PayResultCallback outer;
    
    JsCallbackRunnable(final PayResultCallback outer, final String callbackName, final StringBuffer arguments) {
        this.outer = outer;
        this.callbackName = callbackName;
        this.arguments = arguments;
    }
    
    @Override
    public final void run() {
        Log.e(InsuranceActivity.TAG, "回调: javascript:" + this.callbackName + "(" + this.arguments.toString() + ")");
        // Example: callbackName payResult with arguments "ok" in quotes loads
        // javascript:payResult("ok"); the same string is logged first.
        this.outer.bridge.activity.webView.loadUrl("javascript:" + this.callbackName + "(" + this.arguments.toString() + ")");
    }
}
