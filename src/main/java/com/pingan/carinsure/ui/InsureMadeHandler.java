/*
 * Runs the plan screen's entry animation on the main thread: one message starts the list
 * animations of three icons together, each with its own animation object.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0x100 starts one list animation on each of the three plan icons.
 */
final class InsureMadeHandler extends Handler {
    final InsureMadeActivity activity;

    InsureMadeHandler(InsureMadeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0x100 (256) is the only code acted on; any other what is ignored.
        switch (msg.what) {
            case 0x100:
                activity.made1Icon.startAnimation(activity.listAnim1);
                activity.made3Icon.startAnimation(activity.listAnim2);
                activity.made4Icon.startAnimation(activity.listAnim3);
                break;
            default:
                break;
        }
    }
}
