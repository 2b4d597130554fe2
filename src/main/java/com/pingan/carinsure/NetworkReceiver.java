package com.pingan.carinsure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pingan.carinsure.util.AppHelper;

/**
 * 网络状态: when the network comes back, the main screen reloads what has not arrived yet: the
 * banners until a load has brought some (isInitialized), the insurance types after a failed load
 * (isRefreshing) or while none are shown.
 */
final class NetworkReceiver extends BroadcastReceiver {

	final MainActivity activity;

	NetworkReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sticky broadcast delivered on registration reports the state the screen started with.
		if (isInitialStickyBroadcast() || !AppHelper.isNetworkAvailable(context)) {
			return;
		}
		if (!MainActivity.isInitialized) {
			activity.loadAdvertising();
		}
		if (MainActivity.isRefreshing || activity.insuranceTypes.isEmpty()) {
			activity.loadInsuranceTypes();
		}
	}
}
