package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
    final LoginActivity activity;

    CountdownHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 100:
                if (this.activity.countdownSeconds > 1) {
                    this.activity.countdownSeconds = this.activity.countdownSeconds - 1;
                    this.activity.getCodeButton.setText("   " + this.activity.countdownSeconds + "s  ");
                    this.activity.getCodeButton.setClickable(false);
                    this.activity.otpRequested = false;
                    this.activity.otpHandler.sendEmptyMessageDelayed(100, 1000);
                    return;
                }
                this.activity.countdownSeconds = 60;
                this.activity.getCodeButton.setText("重新获取");
                this.activity.getCodeButton.setClickable(true);
                this.activity.otpRequested = true;
                return;
            default:
                return;
        }
    }
}
