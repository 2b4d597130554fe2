package com.pingan.carinsure.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pingan.carinsure.util.AppHelper;

/**
 * Reloads the product list when the network comes back and the last load had nothing to show.
 */
final class ProductListReceiver extends BroadcastReceiver {
	final MappProductListActivity activity;

	ProductListReceiver(final MappProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && activity.needReload
				&& AppHelper.isNetworkAvailable(activity)) {
			activity.loadProductList();
		}
	}
}
