package com.pingan.order;

import android.os.SystemClock;

final class LoadMoreRunnable implements Runnable {
	final AutoRefreshListener	listener;

	LoadMoreRunnable(AutoRefreshListener autoRefreshListener) {
		listener = autoRefreshListener;
	}

	public final void run() {
		// Waits 200 ms off the UI thread, then hands the "no more data" update to the UI thread.
		SystemClock.sleep(200L);
		listener.fragment.getActivity()
				.runOnUiThread(new NoMoreDataRunnable(this));
	}
}
