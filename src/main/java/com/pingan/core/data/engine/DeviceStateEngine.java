/*
 * Keeps one shared BatteryInfo updated from battery-changed broadcasts. start registers the
 * receiver, stop removes it, and getBatteryInfo returns that same object, whose values reflect the
 * last broadcast received.
 */
package com.pingan.core.data.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.pingan.core.data.entity.BatteryInfo;

/**
 * android设备的状态引擎
 */

/**
 * @ClassName: DeviceStateEngine 
 */
public class DeviceStateEngine {

	final static String TAG = DeviceStateEngine.class.getSimpleName();
	
	static BatteryInfo batteryInfo = new BatteryInfo();

	/**
	 * 获取当前电池的信息
	 * @return 当前电池信息
	 */
	public static BatteryInfo getBatteryInfo() {
		
		return batteryInfo;
	}
	
	private static BroadcastReceiver mbatteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// The level is scaled to a percentage, and a non-positive scale is treated as 100:
			// level 45 with scale 50 gives 90.0.
			batteryInfo.setBatteryPower(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100f / (scale > 0 ? scale : 100));
			batteryInfo.setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
		}
	};
	
	public static final void start(Context context) {
		
		try {
			
			// The battery broadcast is sticky, so registering delivers the current state at once;
			// registration failures are ignored.
			context.registerReceiver(mbatteryReceiver,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			
		} catch (Exception e) {
		}
		
	}
	
	public static final void stop(Context context) {
		
		try {
			
			// Unregistering a receiver that isn't registered throws IllegalArgumentException,
			// which is swallowed here.
			context.unregisterReceiver(mbatteryReceiver);
			
		} catch (Exception e) {
			
		}
		
	}

}
