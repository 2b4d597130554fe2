/*
 * A click listener whose onClick does nothing, so a view can be given a click handler that has no
 * effect.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class SettingEmptyClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingEmptyClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
    }
}
