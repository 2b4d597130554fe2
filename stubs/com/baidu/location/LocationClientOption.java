/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location, outside code): the client's options,
 * with the field names its callers set (a coordinate type, b address type, d scan span in ms, the
 * rest switches).
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public String a = "gcj02";
	public String b = "noaddr";
	public boolean c;
	public int d;
	public boolean h;
	public boolean j;
	public boolean m;
	public boolean o;
	public boolean p;
	public LocationMode mode = LocationMode.Hight_Accuracy;

	public void a(LocationMode mode) {
		this.mode = mode;
	}
}
