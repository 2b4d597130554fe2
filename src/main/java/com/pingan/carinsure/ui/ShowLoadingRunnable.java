/*
 * JsBridge.loadingBegin starts this on a new thread. It only passes ShowLoadingUiRunnable to the
 * activity's UI thread.
 */
package com.pingan.carinsure.ui;

final class ShowLoadingRunnable implements Runnable {

    final JsBridge bridge;

    ShowLoadingRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.activity.runOnUiThread(new ShowLoadingUiRunnable(this));
    }
}
