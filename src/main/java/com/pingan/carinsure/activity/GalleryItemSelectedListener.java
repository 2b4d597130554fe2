/*
 * Keeps the settings screen's page dots in step with its gallery: on each selection the dot at the
 * selected position gets the selected drawable and every other dot gets the empty one.
 */
package com.pingan.carinsure.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.carinsure.R;

/**
 * Marks the dot of the theme that the settings screen's gallery shows.
 */
final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final CarInsureSettingActivity activity;

	GalleryItemSelectedListener(CarInsureSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A position past the array's end leaves every dot empty.
		for (int i = 0; i < activity.dotViews.length; i++) {
			activity.dotViews[i].setBackgroundResource(i == position ? R.drawable.dot_selected : R.drawable.dot_none);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
