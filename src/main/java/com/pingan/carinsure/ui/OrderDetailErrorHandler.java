package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

/**
 * Secondary handler for OrderDetailActivity: 258 shows a network error and 260 (the ticket check
 * passed, UserInfoCallback) loads the order details again.
 */
final class OrderDetailErrorHandler extends Handler {
    private final OrderDetailActivity activity;

    OrderDetailErrorHandler(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
      super.handleMessage(message);
      // Any other code is ignored.
      switch (message.what) {
        case 258:
          Toast.makeText(activity,
              activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
          return;
        case 260:
          activity.loadOrderDetails();
          break;
      }
    }
}
