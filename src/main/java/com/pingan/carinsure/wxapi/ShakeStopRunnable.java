/*
 * Last shake step: asks the activity to request the red paper, then cancels any running vibration
 * and stops the shake animation.
 */
package com.pingan.carinsure.wxapi;

final class ShakeStopRunnable implements Runnable {
    final ShakeHandler handler;

    ShakeStopRunnable(ShakeHandler handler2) {
        this.handler = handler2;
    }

    @Override
    public final void run() {
        ShakeActivity.requestRedPaper(handler.activity);
        if (handler.activity.vibrator != null) {
            handler.activity.vibrator.cancel();
        }
        handler.activity.shakeAnimation.stop();
    }
}
