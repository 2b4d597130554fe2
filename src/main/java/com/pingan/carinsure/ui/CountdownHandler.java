/*
 * Drives the resend countdown on LoginActivity's get-code button. Each message 100 lowers
 * msgCodeInterval by one, shows the remaining seconds, keeps the button unclickable and re-posts
 * itself one second later through handlerCheckCode. SmsResponseHandler starts the chain after a
 * successful send.
 */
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
                // Trace: starting at 60 the button shows 59s, then 58s, and so on down to 1s; the
                // next tick finds 1, resets the value to 60, shows "重新获取" and makes the button
                // clickable again.
                if (this.activity.msgCodeInterval > 1) {
                    this.activity.msgCodeInterval = this.activity.msgCodeInterval - 1;
                    this.activity.btnGetCode.setText("   " + this.activity.msgCodeInterval + "s  ");
                    this.activity.btnGetCode.setClickable(false);
                    this.activity.isGetMsgCode = false;
                    // The repeat goes through handlerCheckCode, so the loop continues only while
                    // that field points at a handler that handles 100 this way.
                    this.activity.handlerCheckCode.sendEmptyMessageDelayed(100, 1000);
                    return;
                }
                this.activity.msgCodeInterval = 60;
                this.activity.btnGetCode.setText("重新获取");
                this.activity.btnGetCode.setClickable(true);
                this.activity.isGetMsgCode = true;
                return;
            default:
                return;
        }
    }
}
