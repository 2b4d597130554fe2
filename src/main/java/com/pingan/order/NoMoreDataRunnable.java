/*
 * On the UI thread, marks load-more finished on the fragment's list and shows a "no more data"
 * toast.
 */
package com.pingan.order;

import android.widget.Toast;

final class NoMoreDataRunnable implements Runnable {
	final LoadMoreRunnable	task;

	NoMoreDataRunnable(LoadMoreRunnable loadMoreRunnable) {
		task = loadMoreRunnable;
	}

	public final void run() {
		task.listener.fragment.listView.onLoadingMoreComplete(true, "");
		Toast.makeText(task.listener.fragment.context, "没有更多数据", Toast.LENGTH_SHORT)
				.show();
	}
}
