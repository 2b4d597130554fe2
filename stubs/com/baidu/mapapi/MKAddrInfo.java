/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi, outside code; a map renderer and location service): the answer of a reverse geocode.
 */
package com.baidu.mapapi;

public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
	public String city;
}
