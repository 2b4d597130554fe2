/*
 * Completes the return to the home page: the work waits for the animation's end, so the module
 * screens stay drawn while it plays, then sets the five module layouts and the header view to
 * GONE.
 */
package com.pingan.carinsure.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The home page is back: the module layouts and the header are taken away.
 */
final class ModuleHideAnimationListener implements Animation.AnimationListener {
	private final CarInsureHomeActivity home;

	ModuleHideAnimationListener(CarInsureHomeActivity home) {
		this.home = home;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		home.moduleLayout.setVisibility(View.GONE);
		home.serviceLayout.setVisibility(View.GONE);
		home.memberLayout.setVisibility(View.GONE);
		home.assistantLayout.setVisibility(View.GONE);
		home.moreLayout.setVisibility(View.GONE);
		home.headView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
