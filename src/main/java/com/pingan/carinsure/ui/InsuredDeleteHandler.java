/*
 * Follows up a delete of a frequent insured person; insuredId is the state that tells a first
 * login failure from one after the retry.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

import com.pingan.carinsure.util.UserInfoRequest;

/**
 * 删除常用被保人的结果处理：0 重新加载列表；3 先校验登录状态，校验后（260）同一删除再发一次，
 * 再发仍为 3 时校验后只重新加载列表
 */
final class InsuredDeleteHandler extends Handler {
  final CommonInsuredActivity activity;

  /** 正在删除的被保人，重发之后为 null */
  String insuredId;

  InsuredDeleteHandler(CommonInsuredActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message message) {
    super.handleMessage(message);
    switch (message.what) {
      case 0:
        activity.loadInsureds();
        break;
      case 3:
        if (insuredId == null) {
          // A second 3 after the retry: no further retry, only the reload.
          CommonInsuredActivity.requestInsuredInfo(activity);
        } else {
          new UserInfoRequest(activity, this).requestUserInfo();
        }
        break;
      case 260:
        // Reads insuredId before clearing it, so the retry deletes the same person and any later 3
        // ends the loop.
        activity.deleteInsured(insuredId);
        insuredId = null;
        break;
    }
  }
}
