/*
 * Ignores clicks. Registering it still makes a view clickable, so the view's clicks are consumed
 * without any action.
 */
package com.pingan.carinsure.ui;

import android.view.View;

/**
 * 空操作点击监听
 */
final class NoOpClickListener implements View.OnClickListener {
  final CommonSettingActivity activity;

  NoOpClickListener(CommonSettingActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    //没作用
  }
}
