/*
 * Posted to the UI thread by SleepRunnable and reaches the fragment through task.owner.owner. It
 * marks load-more complete on the list view and shows a short toast.
 */
package com.pingan.order;

import android.widget.Toast;

final class NoMoreDataRunnable2 implements Runnable {
	final SleepRunnable task;

	NoMoreDataRunnable2(SleepRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.owner.listView.onLoadingMoreComplete(true, "");
		Toast.makeText(task.owner.owner.context, "没有更多数据", Toast.LENGTH_SHORT)
				.show();
	}
}
