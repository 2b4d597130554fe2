/*
 * Runs on the UI thread after the refresh delay. It reaches the activity through the owner chain,
 * ends the list's refresh animation and shows a short toast saying no more data exists.
 */
package com.pingan.carinsure.ui;

import android.widget.Toast;

final class NoMoreDataRunnable implements Runnable {

    final RefreshDelayRunnable owner;

    NoMoreDataRunnable(RefreshDelayRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.activity.listView.onRefreshComplete();
        Toast.makeText(owner.owner.activity, "没有更多数据", Toast.LENGTH_SHORT).show();
    }

}
