/*
 * Puts each branch map on the map as an item of an itemized overlay: one OverlayItem is built per
 * branch from its string coordinates, name and address. A tap moves the screen's shared popup to
 * the item's point and fills it. The popup and the map view are static fields of
 * ServiceBranchMapActivity, and BranchMapViewListener hides the popup again after the map moves.
 */
package com.pingan.carinsure.activity.service;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.HashMap;
import java.util.List;

/**
 * The branches as markers on the map; a tapped marker shows the branch's name and address in the
 * popup above it.
 */
final class BranchItemOverlay extends ItemizedOverlay<OverlayItem> {
	private final ServiceBranchMapActivity activity;
	private final List branches;

	BranchItemOverlay(Drawable marker, ServiceBranchMapActivity activity, List branches) {
		super(marker);
		this.activity = activity;
		this.branches = branches;
		// populate() calls size() and createItem for each index, so it must run after branches is
		// set; until it runs, the overlay has no items.
		populate();
	}

	/**
	 * Turns a degree string into the map's integer micro-degrees, e.g. "22.5" gives 22500000; a
	 * null, non-string or unparsable value gives 0.
	 */
	private static int micro(Object degrees) {
		try {
			return (int) (Double.parseDouble((String) degrees) * 1E6);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected OverlayItem createItem(int index) {
		HashMap branch = (HashMap) branches.get(index);
		GeoPoint point = new GeoPoint(micro(branch.get("latitude")), micro(branch.get("longitude")));
		return new OverlayItem(point, (String) branch.get("name"), (String) branch.get("address"));
	}

	@Override
	public int size() {
		return branches.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = getItem(index);
		View popup = ServiceBranchMapActivity.popupView;
		((TextView) popup).setText(item.getTitle() + "\n" + item.getSnippet());
		// The popup is anchored at the item's point with bottom-centre gravity, so it sits above
		// the marker.
		ServiceBranchMapActivity.mapView.updateViewLayout(popup, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		popup.setVisibility(View.VISIBLE);
		// Returning true marks the tap as handled.
		return true;
	}
}
