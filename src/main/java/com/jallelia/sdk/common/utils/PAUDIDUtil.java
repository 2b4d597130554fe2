package com.jallelia.sdk.common.utils;

import android.content.Context;

import com.pingan.core.data.engine.DeviceProfileEngine;

/**
 * The device's lasting id, the same one the data collector uses.
 */
public class PAUDIDUtil {

	public static String uuid(Context context) {
		return DeviceProfileEngine.getDeviceId(context);
	}
}
