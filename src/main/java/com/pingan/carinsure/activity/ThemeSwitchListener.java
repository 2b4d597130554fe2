package com.pingan.carinsure.activity;

import android.widget.CompoundButton;

/**
 * The promotion switch of the settings screen: stores its state.
 */
final class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final CarInsureSettingActivity activity;

	ThemeSwitchListener(CarInsureSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.appSettings.setPromotionEnabled(isChecked);
	}
}
