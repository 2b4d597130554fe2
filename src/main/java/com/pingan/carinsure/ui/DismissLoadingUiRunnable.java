/*
 * Runs on the UI thread and hides the loading dialog. It acts only when the activity is not
 * finishing, the dialog has been created and the dialog is currently showing; otherwise it does
 * nothing.
 */
package com.pingan.carinsure.ui;

final class DismissLoadingUiRunnable implements Runnable {

    final DismissLoadingRunnable outer;

    DismissLoadingUiRunnable(DismissLoadingRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!outer.bridge.activity.isFinishing()) {
            if (outer.bridge.activity.loadingDialog5 != null) {
                if (outer.bridge.activity.loadingDialog5.isShowing()) {
                    outer.bridge.activity.loadingDialog5.dismiss();
                }
            }
        }
    }
}
