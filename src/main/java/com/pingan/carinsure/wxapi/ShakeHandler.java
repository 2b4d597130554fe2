/*
 * Moves the shake flow through numbered steps. Message 1 starts shake request 2, and message 2
 * starts request 3. Message 3 posts ShakeStopRunnable, which requests the red paper and stops
 * vibration and animation; other codes are ignored.
 */
package com.pingan.carinsure.wxapi;

import android.os.Handler;
import android.os.Message;

final class ShakeHandler extends Handler {
    final ShakeActivity activity;

    ShakeHandler(ShakeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.startShakeRequest(2);
                return;
            case 2:
                activity.startShakeRequest(3);
                return;
            case 3:
                new Handler().postDelayed(new ShakeStopRunnable(this), 0);
                return;
            default:
                return;
        }
    }
}
