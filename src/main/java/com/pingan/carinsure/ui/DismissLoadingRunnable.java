/*
 * JsBridge.onload starts this on a new thread. It does no work there and only passes
 * DismissLoadingUiRunnable to the activity's UI thread.
 */
package com.pingan.carinsure.ui;

final class DismissLoadingRunnable implements Runnable {

    final JsBridge bridge;

    DismissLoadingRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.activity.runOnUiThread(new DismissLoadingUiRunnable(this));
    }

}
