/*
 * Hides the shared branch popup once a map move ends; BranchItemOverlay.onTap shows it again on
 * the next marker tap.
 */
package com.pingan.carinsure.activity.service;

import android.view.View;

import com.baidu.mapapi.MKMapViewListener;

/**
 * The map has moved: the branch popup is hidden.
 */
final class BranchMapViewListener implements MKMapViewListener {
	private final ServiceBranchMapActivity activity;

	BranchMapViewListener(ServiceBranchMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMapMoveFinish() {
		// popupView is a static field, so it is checked for null before use.
		if (ServiceBranchMapActivity.popupView != null) {
			ServiceBranchMapActivity.popupView.setVisibility(View.GONE);
		}
	}
}
