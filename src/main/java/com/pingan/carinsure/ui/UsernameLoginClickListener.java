/*
 * Opens UsernameLoginActivity from LoginActivity with request code 101, so its result returns to
 * LoginActivity under that code, while the new screen slides in over the one that remains.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.view.View;

import com.pingan.carinsure.R;

final class UsernameLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;
    
    UsernameLoginClickListener(final LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.startActivityForResult(new Intent(this.activity, UsernameLoginActivity.class), 101);
        this.activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
