/*
 * Passes the profile reply body as text to the settings screen's parser; a null result is skipped,
 * and failures keep the inherited AjaxCallBack handling.
 */
package com.pingan.carinsure.ui;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 用户资料请求的回调：返回的资料交给 parseUserProfile
 */
final class UserProfileCallback extends AjaxCallBack<Object> {
  final CommonSettingActivity activity;

  UserProfileCallback(CommonSettingActivity activity) {
    this.activity = activity;
  }

  public final void onSuccess(Object t) {
    super.onSuccess(t);
    if (t != null) {
      CommonSettingActivity.parseUserProfile(activity, t.toString());
    }
  }
}
