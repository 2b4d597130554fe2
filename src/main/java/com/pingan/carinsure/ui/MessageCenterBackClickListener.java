/*
 * Back button for MessageCenterActivity: broadcasts the menu toggle first, while the activity is
 * still alive, and then finishes it.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class MessageCenterBackClickListener implements View.OnClickListener {
    final MessageCenterActivity activity;
    
    MessageCenterBackClickListener(final MessageCenterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.broadcastMenuToggle();
        this.activity.finish();
    }
}
