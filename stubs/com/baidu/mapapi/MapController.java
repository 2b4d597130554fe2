/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi, outside code; a map renderer and location service): moves and zooms its MapView.
 */
package com.baidu.mapapi;

public class MapController {
	final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int level) {
		mapView.zoomLevel = Math.max(1, Math.min(18, level));
		return mapView.zoomLevel;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		if (mapView.listener != null) {
			mapView.listener.onMapMoveFinish();
		}
	}
}
