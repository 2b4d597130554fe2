/*
 * Sends a click on the bound view to SettingActivity's static logout, passing the activity it was
 * built with.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class SettingActionListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingActionListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity.logout(activity);
    }
}
