package com.pingan.carinsure.view;

import android.view.View;

/**
 * Told by a SlideView when a row has been slid open (status SlideView.STATUS_ON) or shut
 * (SlideView.STATUS_OFF) by the user.
 */
public interface OnSlideListener {
	void onSlide(View view, int status);
}
