/*
 * On message 16, shows a single-button dialog with the message text and wires its button to
 * SmsCodeFillListener, which copies the digits of that same text into the activity's code field;
 * other messages are ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

import com.pingan.carinsure.util.CustomDialog;

final class ErrorDialogHandler extends Handler {
    final LoginActivity activity;
    
    ErrorDialogHandler(final LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 16: {
                // obj must be a String, because the same value is both displayed and later scanned
                // for digits.
                final String text = (String)message.obj;
                CustomDialog.showSingleButtonDialog(this.activity, text, new SmsCodeFillListener(this, text));
                break;
            }
            default: {
                break;
            }
        }
    }
}
