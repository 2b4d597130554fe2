package com.pingan.carinsure.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pingan.carinsure.util.AppHelper;

/**
 * Reloads the list when the network comes back while it is empty or its status request failed.
 */
final class WeLikeConnectivityReceiver extends BroadcastReceiver
{
	final WeLikeActivity activity;

	WeLikeConnectivityReceiver(WeLikeActivity activity1)
	{
		activity = activity1;
	}

	public final void onReceive(Context context, Intent intent)
	{
		if("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())
				&& AppHelper.isNetworkAvailable(activity)
				&& (activity.products.isEmpty() || activity.productLoading))
		{
			activity.reloadProducts();
		}
	}
}
