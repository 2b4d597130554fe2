/*
 * Gathers six device facts from the profile engine into one JSON object and returns its text. A
 * JSONException stops the remaining puts, so the text then holds only the keys put before it.
 */
package com.jallelia.sdk.common.utils;

import android.content.Context;

import com.pingan.core.data.engine.DeviceProfileEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device facts the cashier sends with its requests, as a JSON text.
 */
public class PADeviceInfoUtil {

	public static String getDataCollectionInfo(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", DeviceProfileEngine.getDeviceId(context));
			json.put("osType", DeviceProfileEngine.getOSType());
			json.put("osVersion", DeviceProfileEngine.getOSVersion());
			json.put("manufacturer", DeviceProfileEngine.getManufacturer());
			json.put("model", DeviceProfileEngine.getModel());
			json.put("resolution", DeviceProfileEngine.getScreenResolution(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after a failure too, so callers get JSON text, never null.
		return json.toString();
	}
}
