package com.pingan.carinsure.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pingan.carinsure.R;

/**
 * When the home screen's opening animation of the flag has run, the flag rises (home_flag).
 */
final class FlagAnimationListener implements Animation.AnimationListener {
	private final CarInsureHomeActivity home;

	FlagAnimationListener(CarInsureHomeActivity home) {
		this.home = home;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		home.flagImage.startAnimation(AnimationUtils.loadAnimation(home, R.anim.home_flag));
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
