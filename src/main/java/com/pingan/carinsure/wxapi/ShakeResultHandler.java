/*
 * Handles the outcome code of a shake request on the shake activity. Code 0 is a win: it plays a
 * sound, records a TCAgent event, then opens either the gift list or the red paper screen and
 * finishes the shake screen. Every other code shows a toast, or nothing for 10. It then registers
 * the sensor listener again, so the user can shake once more.
 */
package com.pingan.carinsure.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.tendcloud.tenddata.TCAgent;

final class ShakeResultHandler extends Handler {
    final ShakeActivity activity;

    ShakeResultHandler(ShakeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                try {
                    // Plays the sound stored under key 1 of soundIds at full volume, with no loop
                    // and at normal rate, then holds this handler's thread for one second before
                    // switching screens.
                    activity.soundPool.play((Integer) activity.soundIds.get(1), 1.0f, 1.0f, 0, 0, 1.0f);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TCAgent.onEvent(activity, activity.getString(R.string.eventID_wxshake), activity.getString(R.string.eventID_wxshake));
                // When isExist is "1", the user goes to the gift list with type "static". Any
                // other value, null included, opens the red paper screen with resultAmount and
                // resultContent as its title and description.
                if (activity.isExist != null && activity.isExist.equals("1")) {
                    Intent it = new Intent();
                    it.setClass(activity.getApplicationContext(), GiftListActivity.class);
                    it.putExtra("type", "static");
                    activity.startActivity(it);
                    activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    activity.finish();
                    break;
                }
                Intent it = new Intent();
                it.setClass(activity, RedPaperActivtiy.class);
                it.putExtra("showTitle", activity.resultAmount);
                it.putExtra("showDesp", activity.resultContent);
                activity.startActivity(it);
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                activity.finish();
                break;
            }
            case 1:
                if (activity.errorMessage != null && !activity.errorMessage.equals("")) {
                    Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                }
                // With no server message, a generic "system error" toast is shown.
                Toast.makeText(activity, "系统异常", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, "已领取", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(activity, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
                break;
            case 10:
                break;
            case 555:
                Toast.makeText(activity, "系统异常", Toast.LENGTH_SHORT).show();
                break;
            default:
                if (activity.errorMessage != null && !activity.errorMessage.equals("")) {
                    Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Only non-zero codes register the listener again, since code 0 has already finished the
        // activity; isFinishing keeps a closing screen from listening.
        if (msg.what != 0 && activity.sensorListener != null && !activity.isFinishing()) {
            activity.sensorListener.register();
        }
    }
}
