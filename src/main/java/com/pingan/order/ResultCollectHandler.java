/*
 * Handler that collects the String payloads of what 0 into the fragment's pendingCodes, creating
 * that list on first use. Payloads that are not Strings, and every other what code, are dropped.
 */
package com.pingan.order;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ResultCollectHandler extends Handler {
    final AccidentOrderFragment activity;

    ResultCollectHandler(AccidentOrderFragment paramAccidentOrderFragment) {
        this.activity = paramAccidentOrderFragment;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 0:
                if ((paramMessage.obj instanceof String)) {
                    String str = (String) paramMessage.obj;
                    // pendingCodes stays null until the first String arrives.
                    if (this.activity.pendingCodes == null)
                        this.activity.pendingCodes = new ArrayList();
                    // Duplicates are not checked, so the same string can be added more than once.
                    this.activity.pendingCodes.add(str);
                }
                break;
            default:
                break;
        }
    }
}
