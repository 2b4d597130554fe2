/*
 * Holds a battery reading, whose status stays BATTERY_STATUS_UNKNOWN until set, and maps a status
 * code to a short lowercase name.
 */
package com.pingan.core.data.entity;

import android.os.BatteryManager;

/**
 * A battery reading: charge in percent and the BatteryManager status.
 */
public class BatteryInfo {
	private float batteryPower;
	private int status = BatteryManager.BATTERY_STATUS_UNKNOWN;

	public float getBatteryPower() {
		return batteryPower;
	}

	public void setBatteryPower(float batteryPower) {
		this.batteryPower = batteryPower;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Any code other than the four cases listed, BATTERY_STATUS_UNKNOWN included, gives "unknown".
	 */
	public static String getStatusName(int status) {
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			return "charging";
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			return "discharging";
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			return "notcharging";
		case BatteryManager.BATTERY_STATUS_FULL:
			return "full";
		default:
			return "unknown";
		}
	}
}
