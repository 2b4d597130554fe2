/*
 * Waits 200 ms on its own thread, then hands NoMoreDataTask to the UI thread, which ends the
 * refresh and shows a toast.
 */
package com.pingan.carinsure.ui;

import android.os.SystemClock;

final class LoadMoreTask
implements Runnable
{
	final AllPolicyRefreshListener owner;

    LoadMoreTask(AllPolicyRefreshListener allpolicyrefreshlistener)
	{
		owner = allpolicyrefreshlistener;
	}

	public final void run()
	{
		SystemClock.sleep(200L);
		owner.activity.runOnUiThread(new NoMoreDataTask(this));
	}
}
