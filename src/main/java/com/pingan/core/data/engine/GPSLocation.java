/*
 * Holds one location fix in plain fields; GPSDao keeps the time as given and the three coordinates
 * as text.
 */
package com.pingan.core.data.engine;

/**
 * A location fix handed to the data collector.
 */
public class GPSLocation {
	/**
	 * Stored in the cache unchanged, and null while never set.
	 */
	private String time;
	private double altitude;
	private double latitude;
	private double longitude;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
