/*
 * Back-button handler for MyNewOrderActivity with the same order of steps: the menu-toggle
 * broadcast first, then finish.
 */
package com.pingan.order;

import android.view.View;

final class NewOrderBackClickListener implements View.OnClickListener {
	final MyNewOrderActivity activity;

	NewOrderBackClickListener(MyNewOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyNewOrderActivity.sendMenuToggleBroadcast(activity);
		activity.finish();
	}
}
