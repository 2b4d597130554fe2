/*
 * Back button for LoginActivity: closes the activity and plays the slide-right exit animation.
 */
package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;

final class LoginBackClickListener implements View.OnClickListener {
    final LoginActivity activity;
    
    LoginBackClickListener(final LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.finish();
        // Called right after finish() so it applies to this exit; 0 means the screen underneath
        // gets no enter animation.
        this.activity.overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
