/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi, outside code; a map renderer and location service): one marked point of an ItemizedOverlay.
 */
package com.baidu.mapapi;

public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}
}
