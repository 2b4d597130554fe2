/*
 * Runs off the UI thread: waits 200 ms, then posts NoMoreDataRunnable2 to the activity's UI
 * thread. It skips the post when the fragment no longer has an activity.
 */
package com.pingan.order;

import android.app.Activity;
import android.os.SystemClock;

final class SleepRunnable implements Runnable {
	final RefreshListener owner;

	SleepRunnable(RefreshListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SystemClock.sleep(200);
		Activity activity = owner.owner.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new NoMoreDataRunnable2(this));
	}
}
