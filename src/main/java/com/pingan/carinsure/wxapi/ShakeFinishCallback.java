/*
 * Closes the ShakeActivity it holds whenever its onClose runs, whatever triggered the close.
 */
package com.pingan.carinsure.wxapi;

import com.pingan.carinsure.view.ActivityFinishListener;

final class ShakeFinishCallback implements ActivityFinishListener {
    final ShakeActivity activity;

    ShakeFinishCallback(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        activity.finish();
    }
}
