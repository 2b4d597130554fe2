/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi, outside code; a map renderer and location service): told when the map has moved.
 */
package com.baidu.mapapi;

public interface MKMapViewListener {
	void onMapMoveFinish();
}
