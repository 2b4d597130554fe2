package com.pingan.carinsure.wxapi;

/**
 * Started on a worker thread by runJsCallbackTask; hands the JS callback to the UI thread.
 */
final class UiPostRunnable implements Runnable {
    final WXEntryActivity activity;

    UiPostRunnable(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new JsCallbackRunnable(this));
    }
}
