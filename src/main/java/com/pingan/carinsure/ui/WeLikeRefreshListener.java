/*
 * Sets loaded before reloading, so that on the next what 0 WeLikeHandler closes the
 * pull-to-refresh header and clears the flag.
 */
package com.pingan.carinsure.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class WeLikeRefreshListener
implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final WeLikeActivity activity;

    WeLikeRefreshListener(WeLikeActivity activity)
	{
		this.activity = activity;
	}

	public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
	{
		activity.loaded = true;
		activity.reloadProducts();
	}
}
