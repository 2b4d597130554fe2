/*
 * Adapts the ActivityFinishListener callback to an AboutInsureShopActivity: when onClose fires,
 * the held activity is finished.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.view.ActivityFinishListener;

final class CloseActivityListener implements ActivityFinishListener {

    final AboutInsureShopActivity activity;

    CloseActivityListener(AboutInsureShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
