/*
 * Handles reload and network-error messages for the insured-person screen: 260 calls loadInsureds,
 * 258 shows the err_networking text as a short toast, and any other code is ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

/**
 * 联系人列表消息处理类
 */
final class InsuredMessageHandler extends Handler {
  final CommonInsuredActivity activity;

  InsuredMessageHandler(CommonInsuredActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message message) {
    super.handleMessage(message);
    switch (message.what) {
      case 260: //重新加载数据
        activity.loadInsureds();
        break;
      case 258: //网络错误
        Toast.makeText(activity,
            activity.getString(R.string.err_networking),
            Toast.LENGTH_SHORT).show();
        break;
    }
  }
}
