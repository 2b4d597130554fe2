/*
 * Handles refresh messages for the policy detail screen. what 258 shows the network error toast,
 * and what 260 requests the order details again. Other codes are ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

/**
 * 刷新处理
 */
final class PolicyDetailRefreshHandler extends Handler {

    final PolicyDetailActivity activity;

    PolicyDetailRefreshHandler(PolicyDetailActivity policydetailactivity) {
        activity = policydetailactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 258:
                Toast.makeText(activity, activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
                break;

            case 260:
                activity.requestOrderDetail();
                break;
        }
    }
}
