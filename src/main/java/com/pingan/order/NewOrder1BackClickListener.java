/*
 * Back-button handler for MyNewOrder1Activity: sends its menu-toggle broadcast, then finishes the
 * activity, so the broadcast goes out before the screen closes.
 */
package com.pingan.order;

import android.view.View;

final class NewOrder1BackClickListener implements View.OnClickListener {
	final MyNewOrder1Activity activity;

	NewOrder1BackClickListener(MyNewOrder1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyNewOrder1Activity.sendMenuToggleBroadcast(activity);
		activity.finish();
	}
}
