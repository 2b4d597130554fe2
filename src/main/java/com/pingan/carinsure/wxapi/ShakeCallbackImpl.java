/*
 * Adapter that turns each shake reported through ShakeListener into a call to the activity's
 * static onShaken.
 */
package com.pingan.carinsure.wxapi;

final class ShakeCallbackImpl implements ShakeListener {
    final ShakeActivity activity;

    ShakeCallbackImpl(ShakeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onShake() {
        ShakeActivity.onShaken(this.activity);
    }
}
