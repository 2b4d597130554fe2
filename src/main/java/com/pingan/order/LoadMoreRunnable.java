/*
 * Waits 200 ms on its worker thread, then posts NoMoreDataRunnable to the UI thread, skipping it
 * once the fragment is detached and getActivity returns null.
 */
package com.pingan.order;

import android.app.Activity;
import android.os.SystemClock;

final class LoadMoreRunnable implements Runnable {
	final AutoRefreshListener	listener;

	LoadMoreRunnable(AutoRefreshListener autoRefreshListener) {
		listener = autoRefreshListener;
	}

	public final void run() {
		SystemClock.sleep(200L);
		Activity activity = listener.fragment.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new NoMoreDataRunnable(this));
	}
}
