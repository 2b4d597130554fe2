/*
 * Sends the announcement broadcast and then finishes SettingActivity, so the broadcast always goes
 * out before the screen closes.
 */
package com.pingan.carinsure.ui;

import android.view.View;

/**
 * 客户端退出（关闭Activtiy）
 */
final class SettingExitListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingExitListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendAnnouncementBroadCast();
        activity.finish();
    }
}
