/*
 * Hands the back button to InsuranceActivity.navigateBack, leaving what going back means to the
 * activity.
 */
package com.pingan.carinsure.ui;

import android.view.View;

/**
 * 返回按钮监听器
 * 
 */
final class InsuranceBackListener implements View.OnClickListener {
	final InsuranceActivity activity;

	InsuranceBackListener(InsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.navigateBack();
	}
}
