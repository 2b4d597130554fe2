/*
 * Runs on the UI thread after the 200 ms delay, stopping the expired-list refresh spinner and
 * showing a no-more-data toast.
 */
package com.pingan.carinsure.ui;

import android.widget.Toast;

final class RefreshCompleteTask implements Runnable {
  final RefreshDelayTask task;

  RefreshCompleteTask(RefreshDelayTask task) {
    this.task = task;
  }

  public final void run() {
    task.listener.activity.listView.onRefreshComplete();
    Toast.makeText(task.listener.activity, "没有更多数据", Toast.LENGTH_SHORT).show();
  }
}
