/*
 * Drives the list in AllPolicyNewActivity. onRefresh restarts from page 1 and reloads, while
 * onLoadMore fetches the next page as long as pageIndex is within totalPages.
 */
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
	public final void onLoadMore()
	{
		// false marks a load-more, so AllPolicyNewHandler keeps load-more open after this page.
		activity.refreshing = false;
		// pageIndex is the next page to fetch. For example, with totalPages 3, pages up to 3 are
		// loaded, and at 4 AllPolicyNoMoreDataTask runs on a new thread instead.
		if(activity.pageIndex <= activity.totalPages)
		{
			AllPolicyNewActivity.loadMorePolicies(activity);
			return;
		} else
		{
			(new Thread(new AllPolicyNoMoreDataTask(this))).start();
			return;
		}
	}

	@Override
	public final void onRefresh()
	{
		activity.refreshing = true;
		// The page is reset before loading so that 258 counts up from 1 again.
		activity.pageIndex = 1;
		activity.loadPolicies();
	}
}
