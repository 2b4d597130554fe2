package com.pingan.carinsure.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * A module of the home screen has faded in: the home page under it is taken away.
 */
final class ModuleShowAnimationListener implements Animation.AnimationListener {
	private final CarInsureHomeActivity home;

	ModuleShowAnimationListener(CarInsureHomeActivity home) {
		this.home = home;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		home.homeLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
