/*
 * Runs on its own thread and sleeps 200 ms without blocking the UI, then posts RefreshCompleteTask
 * to the UI thread, where view calls must happen.
 */
package com.pingan.carinsure.ui;

import android.os.SystemClock;

final class RefreshDelayTask implements Runnable {
  final ExpiredRefreshListener listener;

  RefreshDelayTask(ExpiredRefreshListener listener) {
    this.listener = listener;
  }

  public final void run() {
    SystemClock.sleep(200L);
    listener.activity.runOnUiThread(new RefreshCompleteTask(this));
  }
}
