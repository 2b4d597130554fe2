/*
 * Tells the page that saveInsurerInfo has finished by calling the named JS function with the
 * quoted string 'null', which is the text of a concatenated null.
 */
package com.pingan.carinsure.ui;

final class SaveInsurerInfoRunnable implements Runnable {

    final JsBridge bridge;

    private final String scriptResult;

    SaveInsurerInfoRunnable(JsBridge bridge, String scriptResult) {
        this.bridge = bridge;
        this.scriptResult = scriptResult;
    }

    @Override
    public void run() {
        bridge.activity.webView.loadUrl("javascript:" + scriptResult + "('" + null + "')");
    }
}
