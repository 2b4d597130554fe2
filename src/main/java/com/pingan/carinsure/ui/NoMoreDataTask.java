/*
 * Runs on the UI thread. It reaches AllPolicyActivity through the LoadMoreTask and
 * AllPolicyRefreshListener owners, completes its pull-to-refresh and shows a short toast.
 */
package com.pingan.carinsure.ui;

import android.widget.Toast;

final class NoMoreDataTask
implements Runnable
{
	final LoadMoreTask owner;

    NoMoreDataTask(LoadMoreTask loadmoretask)
	{
		owner = loadmoretask;
	}

	public final void run()
	{
		owner.owner.activity.policyListView.onRefreshComplete();
		Toast.makeText(owner.owner.activity, "\u6CA1\u6709\u66F4\u591A\u6570\u636E", Toast.LENGTH_SHORT).show();
	}
}
