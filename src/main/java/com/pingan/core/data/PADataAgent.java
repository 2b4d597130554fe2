package com.pingan.core.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pingan.core.data.db.DataCacheDBController;
import com.pingan.core.data.engine.DeviceStateEngine;
import com.pingan.core.data.engine.GPSLocation;
import com.pingan.core.data.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The data collector: keeps battery readings (every mBatteryCollectFrequency ms while
 * mCollectBatteryEnable) and the location fixes it is given in its cache database. The tree names no
 * server to hand the cache to, so submitDataCache reports what is cached and keeps it.
 */
public class PADataAgent {
	private static final String TAG = PADataAgent.class.getSimpleName();
	private static Handler sHandler;

	private static final Runnable sBatteryTask = new Runnable() {
		@Override
		public void run() {
			DataCacheDBController.getInstance().getBatteryDao().putBattery(DeviceStateEngine.getBatteryInfo());
			sHandler.postDelayed(this, DataCollectorConfig.mBatteryCollectFrequency);
		}
	};

	public static synchronized void init(Context context) {
		AppGlobal.setApplicationContext(context);
		if (sHandler != null) {
			return;
		}
		sHandler = new Handler(Looper.getMainLooper());
		DataCacheDBController.setHandler(sHandler);
		if (DataCollectorConfig.mCollectBatteryEnable) {
			DeviceStateEngine.start(AppGlobal.getApplicationContext());
			sHandler.postDelayed(sBatteryTask, DataCollectorConfig.mBatteryCollectFrequency);
		}
	}

	public static void onGPSLocation(GPSLocation location) {
		if (AppGlobal.getApplicationContext() == null) {
			return;
		}
		DataCacheDBController.getInstance().getGPSDao().putGPS(location);
	}

	public static void submitDataCache() {
		DataCacheDBController db = DataCacheDBController.getInstance();
		ArrayList<HashMap<String, Object>> battery = db.getBatteryDao().queryBattery();
		ArrayList<HashMap<String, Object>> gps = db.getGPSDao().queryGPS();
		AppLog.i(TAG, "cached rows: battery " + (battery == null ? 0 : battery.size()) + ", gps " + (gps == null ? 0 : gps.size()));
	}
}
