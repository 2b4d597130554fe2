package com.pingan.carinsure.ui;

import com.pingan.carinsure.view.OnRefreshListener;

final class AllPolicyNewRefreshListener
implements OnRefreshListener
{
	final AllPolicyNewActivity activity;

    AllPolicyNewRefreshListener(AllPolicyNewActivity newactivity)
	{
		this.activity = newactivity;
	}

	@Override
	public final void loadNextPage()
	{
		// false marks a load-more, so AllPolicyNewHandler skips onLoadingMoreComplete for this
		// page.
		activity.refreshing = false;
		if(activity.pageIndex <= activity.totalPages)
		{
			activity.loadNextPage();
			return;
		} else
		{
			(new Thread(new DelayedNoMoreDataTask(this))).start();
			return;
		}
	}

	@Override
	public final void reloadFirstPage()
	{
		activity.refreshing = true;
		// A pull-down restarts at page 1, and refreshing tells the handler to check the page size
		// on 258.
		activity.pageIndex = 1;
		activity.loadPolicies();
	}
}
