/*
 * Pull-to-refresh listener for AllPolicyActivity. It fetches the next page through refreshPolicies
 * while pageIndex is at most totalPages; otherwise it runs LoadMoreTask on a new thread to end the
 * refresh with a notice.
 */
package com.pingan.carinsure.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class AllPolicyRefreshListener
implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final AllPolicyActivity activity;

	AllPolicyRefreshListener(AllPolicyActivity allpolicyactivity)
	{
		activity = allpolicyactivity;
	}

	public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
	{
		if(activity.pageIndex <= activity.totalPages)
		{
			AllPolicyActivity.refreshPolicies(activity);
			return;
		} else
		{
			(new Thread(new LoadMoreTask(this))).start();
			return;
		}
	}
}
