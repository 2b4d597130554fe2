/*
 * Re-arms the vehicle-check and insurance reminder alarms after the device finishes booting,
 * because alarms set with the system alarm service do not survive a reboot.
 */
package com.pingan.carinsure.activity.pushnotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.DateUtil;
import com.pingan.carinsure.util.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private final String TAG = BootBroadcastReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d("dev_b","第一启动项");
		if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {  
			//添加周期通知
			boolean isVehicle = false;//车检
			// false selects the vehicle-check reminder and true the insurance one, as in the alert
			// receiver. A result of 0 means no alarm is set for that kind.
			long dateStr = DateUtil.getNextAlertTime(context, isVehicle);
			if(dateStr != 0){	
				AppUtil.setAlarm(context, dateStr, isVehicle);
			}
			
			isVehicle = true;//车险
			dateStr = DateUtil.getNextAlertTime(context, isVehicle);
			if(dateStr != 0){	
				AppUtil.setAlarm(context, dateStr, isVehicle);
			}
        }  
	}
}
