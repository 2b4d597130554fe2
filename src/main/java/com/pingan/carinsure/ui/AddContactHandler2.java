/*
 * Main-thread handler for the contact edit screen: message 258 shows a short network-error toast
 * and 260 calls submitInsured, while any other code is ignored after the base handler runs.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AddContactHandler2 extends Handler {

    final AddUpdateContactActivity activity;

    AddContactHandler2(AddUpdateContactActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message localMessage) {
        super.handleMessage(localMessage);
        switch (localMessage.what) {
        case 258:
            Toast.makeText(activity, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
            break;
        case 260:
            activity.submitInsured();
            break;
        }
    }

}
