package com.pingan.carinsure.widget;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

/**
 * The map service's answers on the network and on the map key; both are logged.
 */
public class MapAuthListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(int state) {
		Log.w("MapAuthListener", "network state " + state);
	}

	@Override
	public void onGetPermissionState(int state) {
		Log.w("MapAuthListener", "permission state " + state);
	}
}
