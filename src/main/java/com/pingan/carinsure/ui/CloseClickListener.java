/*
 * Closes the settings screen with a slide-out-to-the-right exit animation.
 */
package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;

/**
 * 关闭设置界面点击监听
 */
final class CloseClickListener implements View.OnClickListener {
  final CommonSettingActivity activity;

  CloseClickListener(CommonSettingActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    activity.finish();
    // This call must come directly after finish() to take effect; enter animation 0 means the
    // screen underneath appears without an animation.
    activity.overridePendingTransition(0, R.anim.base_slide_right_out);
  }
}
