/*
 * Handler bound to LoginActivity whose switch has no cases, so each message only reaches the base
 * Handler.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class EmptyMessageHandler extends Handler {
    final LoginActivity activity;

    EmptyMessageHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        }
    }
}
