/*
 * Shows the loading dialog on the UI thread only when it exists, is not already visible, the
 * activity is not finishing and a network is available. Otherwise the call does nothing.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.util.AppHelper;

final class ShowLoadingUiRunnable implements Runnable {

    final ShowLoadingRunnable outer;

    ShowLoadingUiRunnable(ShowLoadingRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.bridge.activity.loadingDialog5 != null && !outer.bridge.activity.loadingDialog5.isShowing()
                && !outer.bridge.activity.isFinishing() && AppHelper.isNetworkAvailable(outer.bridge.activity)) {
            outer.bridge.activity.loadingDialog5.show();
        }
    }
}
