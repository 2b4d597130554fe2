package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 删除常用被保人的结果处理：0 重新加载列表，3 先校验登录状态（校验后 260 会重新加载）
 */
final class InsuredDeleteHandler extends Handler {
  final CommonInsuredActivity activity;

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
        CommonInsuredActivity.requestInsuredInfo(activity);
        break;
    }
  }
}
