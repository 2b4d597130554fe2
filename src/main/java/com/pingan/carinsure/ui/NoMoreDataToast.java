/*
 * Runs on the UI thread after RefreshDelayTask2's pause: it ends the message center's
 * pull-to-refresh and shows a no-more-data toast, reaching the activity through the task and its
 * listener.
 */
package com.pingan.carinsure.ui;

import android.widget.Toast;

final class NoMoreDataToast implements Runnable {
    final RefreshDelayTask2 task;
    NoMoreDataToast(RefreshDelayTask2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.activity.listView.onRefreshComplete();
        Toast.makeText(task.listener.activity, "没有更多数据", Toast.LENGTH_SHORT).show();
    }
}
