/*
 * Dispatches the order detail screen's request results on the main thread, one action per
 * message.what code. Code 0 passes the raw response string to parseOrderDetails, 513 shows the
 * parsed details and 517 requests user info. The remaining codes only show toasts for network,
 * server, login or unknown-user errors.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

final class OrderDetailMessageHandler extends Handler {
    private final OrderDetailActivity activity;

    OrderDetailMessageHandler(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }

    public final void handleMessage(Message message) {
      super.handleMessage(message);
      switch (message.what) {
        case 0:
          // obj must be a String here, because any other type throws ClassCastException.
          OrderDetailActivity.parseOrderDetails(activity, (String) message.obj);
          return;
        // Codes 1 and 512 show the same network error text.
        case 1:
          Toast.makeText(activity,
              activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
          return;
        case 512:
          Toast.makeText(activity,
              activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
          return;
        // 513 is sent once parseOrderDetails has filled orderDetails.
        case 513:
          OrderDetailActivity.showOrderDetails(activity);
          return;
        case 514:
          Toast.makeText(activity, activity.getString(R.string.err_server),
              Toast.LENGTH_SHORT).show();
          return;
        case 517:
          OrderDetailActivity.requestUserInfo(activity);
          return;
        case 515:
          Toast.makeText(activity, "您还未登录", Toast.LENGTH_SHORT).show();
          return;
        case 516:
          Toast.makeText(activity, "该用户不存在", Toast.LENGTH_SHORT).show();
          break;
      }
    }
}
