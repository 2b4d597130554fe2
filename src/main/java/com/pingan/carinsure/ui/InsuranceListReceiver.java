package com.pingan.carinsure.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pingan.carinsure.util.AppHelper;

/**
 * 网络状态: when the network comes back, the insurance types are loaded again after a failed load
 * (requesting) or while none are shown.
 */
final class InsuranceListReceiver extends BroadcastReceiver {

	final InsuranceListFragment fragment;

	InsuranceListReceiver(InsuranceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sticky broadcast delivered on registration reports the state the list started with.
		if (isInitialStickyBroadcast() || !AppHelper.isNetworkAvailable(context)) {
			return;
		}
		if (InsuranceListFragment.requesting || fragment.insuranceTypes.isEmpty()) {
			fragment.loadInsuranceList();
		}
	}
}
