/*
 * Closes GiveInsuranceActivity when the back button is clicked, with the default exit transition.
 */
package com.pingan.carinsure.ui;

import android.view.View;

/**
 * 返回按钮监听器
 * 
 */
final class GiveInsuranceBackListener implements View.OnClickListener {
	final GiveInsuranceActivity activity;

	GiveInsuranceBackListener(GiveInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
