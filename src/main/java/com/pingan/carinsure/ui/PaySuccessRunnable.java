/*
 * Sends the success literal {state:0,data:...} built by PayResultCallback.onSuccessed to the
 * page's JS function on the handler's thread. The exact javascript: URL is logged first.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

final class PaySuccessRunnable implements Runnable {

    final PayResultCallback outer;

    private final String callbackName;

    private final StringBuffer resultBuffer;

    PaySuccessRunnable(PayResultCallback outer, String callbackName, StringBuffer resultBuffer) {
        this.outer = outer;
        this.callbackName = callbackName;
        this.resultBuffer = resultBuffer;
    }

    @Override
    public void run() {
        Log.e(InsuranceActivity.TAG, "回调: " + "javascript:" + callbackName + "(" + resultBuffer.toString() + ")");
        outer.bridge.activity.webView.loadUrl("javascript:" + callbackName + "(" + resultBuffer.toString() + ")");
    }
}
