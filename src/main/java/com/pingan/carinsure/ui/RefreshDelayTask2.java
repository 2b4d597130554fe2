/*
 * Background task started by MessageCenterRefreshListener when no more messages remain: it waits
 * 200 ms, then posts NoMoreDataToast to the UI thread.
 */
package com.pingan.carinsure.ui;

import android.os.SystemClock;

final class RefreshDelayTask2 implements Runnable {
    final MessageCenterRefreshListener listener;

    RefreshDelayTask2(MessageCenterRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        SystemClock.sleep(200);
        listener.activity.runOnUiThread(new NoMoreDataToast(this));
    }
}
