/*
 * Lets a tap on the gift button stand in for a physical shake.
 */
package com.pingan.carinsure.wxapi;

import android.view.View;

final class ShakeClickListener implements View.OnClickListener {
    final ShakeActivity activity;

    ShakeClickListener(ShakeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        long current = System.currentTimeMillis();
        // Taps within 2000 ms of lastShakeTime are dropped: a tap 1500 ms later is ignored, while
        // one 2001 ms later triggers and disables the button.
        if (current - this.activity.lastShakeTime > 2000) {
            this.activity.lastShakeTime = current;
            activity.giftButton.setClickable(false);
            ShakeActivity.onShaken(this.activity);
        }
    }
}
