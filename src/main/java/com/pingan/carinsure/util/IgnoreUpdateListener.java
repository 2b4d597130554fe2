/*
 * Handles the ignore button of the optional-update dialog. It closes the dialog and, for automatic
 * checks only, saves the current time, which UpdateHandler uses to hold off the next prompt.
 */
package com.pingan.carinsure.util;

import android.content.SharedPreferences;
import android.view.View;

final class IgnoreUpdateListener implements View.OnClickListener {

    IgnoreUpdateListener(VersionUpdater parent) {
        super();
        this.parent = parent;
    }

    final VersionUpdater parent;

    @Override
    public final void onClick(View v) {
        parent.newVersionDialog.cancel();
        if (parent.manual == 0) {// 自动检查时记录忽略时间
            SharedPreferences.Editor edit = parent.context.getSharedPreferences("sp_carinsure", 0).edit();
            edit.putLong("update_alert_time", System.currentTimeMillis());// 设置忽略的时间戳
            // commit writes synchronously, so the timestamp is stored before the next check can
            // read it.
            edit.commit();
        }
    }
}
