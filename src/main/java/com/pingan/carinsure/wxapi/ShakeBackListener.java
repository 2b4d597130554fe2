/*
 * Back button listener for the shake screen; any click simply finishes the activity.
 */
package com.pingan.carinsure.wxapi;

import android.view.View;

final class ShakeBackListener implements View.OnClickListener {
    final ShakeActivity activity;

    ShakeBackListener(ShakeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
