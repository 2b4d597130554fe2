/*
 * Background runnable that sleeps 200 ms, then posts NoMoreDataRunnable to the UI thread, where
 * the list and the toast are updated.
 */
package com.pingan.carinsure.ui;

import android.os.SystemClock;

final class RefreshDelayRunnable implements Runnable {

    final PendingRefreshListener owner;

    RefreshDelayRunnable(PendingRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SystemClock.sleep(200);
        owner.activity.runOnUiThread(new NoMoreDataRunnable(this));
    }

}
