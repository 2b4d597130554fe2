/*
 * Starts the logout by calling activity.logout() when the view is clicked.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {
  final CommonSettingActivity activity;

  SettingClickListener(CommonSettingActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    activity.logout();
  }
}
