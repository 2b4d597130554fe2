/*
 * Close button handler that sends the activity's menu-toggle broadcast first and then finishes the
 * policy screen.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class MyPolicyCloseListener implements View.OnClickListener {
    private final MyPolicyActivity activity;

    MyPolicyCloseListener(MyPolicyActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
      activity.sendMenuToggleBroadcast();
      activity.finish();
    }
}
