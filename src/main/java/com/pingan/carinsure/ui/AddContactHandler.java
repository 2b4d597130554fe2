/*
 * Handler for AddUpdateContactActivity: a message with what 0 makes the activity show its dialog
 * with id 1, and any other code is ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class AddContactHandler extends Handler{
    final AddUpdateContactActivity activity;

    AddContactHandler(AddUpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
				 activity.showDialog(1);
                break;
            default:

                break;
        }
    }
}
