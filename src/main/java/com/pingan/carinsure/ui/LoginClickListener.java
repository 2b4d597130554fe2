/*
 * Click listener that sends the user from MessageCenterActivity to LoginActivity and waits for the
 * result.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.view.View;

import com.pingan.carinsure.R;

final class LoginClickListener implements View.OnClickListener {
    final MessageCenterActivity activity;
    LoginClickListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
    	Intent intent = new Intent(); 
        intent.setClass(activity, LoginActivity.class); 
        //跳转到LoginActivity
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 100 lets the message center recognise the login result in its
        // onActivityResult; the slide animation is set right after the start call so it applies to
        // this transition.
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
