/*
 * Turns message codes from the policy detail requests into actions on the activity. Code 0 parses
 * the response, 513 shows the details and 517 starts the handler task. Codes 1 and 512 show the
 * network error, and 514–516 show other errors as toasts. Any other code is ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

/**
 * 保单详情消息处理
 */
final class PolicyDetailHandler extends Handler {

    final PolicyDetailActivity activity;

    PolicyDetailHandler(PolicyDetailActivity policydetailactivity) {
        activity = policydetailactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 1:
            // 1 is the code PolicyDetailCallBack sends on failure, so request failures show the
            // network error text.
            case 512:
                Toast.makeText(activity, activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
                break;

            case 513:
                activity.showOrderDetails();
                break;

            case 514:
                Toast.makeText(activity, activity.getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                break;

            case 515:
                Toast.makeText(activity, "您还未登录", Toast.LENGTH_SHORT).show();
                break;

            case 516:
                Toast.makeText(activity, "该用户不存在", Toast.LENGTH_SHORT).show();
                break;

            case 517:
                activity.startHandlerTask();
                break;

            case 0:
                // obj must be a String or the cast throws ClassCastException; a null obj reaches
                // parseOrderDetails as null.
                String s = (String) message.obj;
                activity.parseOrderDetails(s);
                break;
        }
    }
}
