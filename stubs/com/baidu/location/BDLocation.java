/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location, outside code): one fix. The caller
 * (a test, the start) sets its fields; the getters keep the names the app calls.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {
	public String time;
	/** 61 GPS fix, 161 network fix, 66 offline fix, 62/63/167 failures. */
	public int locType = 61;
	public double latitude;
	public double longitude;
	public double altitude;
	public float speed;
	public float radius;
	public int satellite;
	public float direction;
	public String addr;
	public String locationDescribe;
	public int operators;
	public List<Poi> poiList;

	public BDLocation(String time, double latitude, double longitude) {
		this.time = time;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public List<Poi> a() {
		return poiList;
	}

	public String b() {
		return time;
	}

	public double c() {
		return latitude;
	}

	public double d() {
		return longitude;
	}

	public double e() {
		return altitude;
	}

	public float f() {
		return speed;
	}

	public float g() {
		return radius;
	}

	public int i() {
		return locType;
	}

	public int j() {
		return satellite;
	}

	public float k() {
		return direction;
	}

	public String n() {
		return addr;
	}

	public String o() {
		return locationDescribe;
	}

	public int s() {
		return operators;
	}
}
