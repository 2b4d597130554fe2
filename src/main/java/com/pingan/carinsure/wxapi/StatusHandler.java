/*
 * Turns a shake-request status code into what the user sees: code 0 opens the red-paper screen,
 * and other codes show a toast or nothing.
 */
package com.pingan.carinsure.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

/**
 * Handles the codes of the shake request (requestShake/parseShakeResult): the server's errorCode,
 * 6 for a failed request, 10 for a missing phone number and 555 for a null errorCode.
 */
final class StatusHandler extends Handler {
    final WXEntryActivity activity;

    StatusHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                Intent it = new Intent();
                it.setClass(activity, RedPaperActivtiy.class);
                // amount and responseContent are read from the activity, not from the message, so
                // they have to be set before code 0 is sent.
                it.putExtra("showTitle", activity.amount);
                it.putExtra("showDesp", activity.responseContent);
                activity.startActivity(it);
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case 2:
                Toast.makeText(activity, "已领取", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(activity, activity.getString(R.string.exception_code), Toast.LENGTH_SHORT).show();
                break;
            // Code 10 is passed over without a toast.
            case 10:
                break;
            default:
                // Any other code, including 555, shows the activity's errorMessage, or a fixed
                // fallback text when it is null or empty.
                if (activity.errorMessage != null && !activity.errorMessage.equals("")) {
                    Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "系统异常", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
