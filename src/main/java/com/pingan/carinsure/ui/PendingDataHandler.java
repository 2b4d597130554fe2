/*
 * Handler for the pending-policy screen that reacts only to message 260 by calling loadPolicyPage;
 * all other codes are ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class PendingDataHandler extends Handler {

    final PendingEffectiveActivity activity;

    PendingDataHandler(PendingEffectiveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 260:
                activity.loadPolicyPage();
                break;
        }
    }

}
