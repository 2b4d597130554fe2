/*
 * Sends a click on the bound view to PushMessageActivity's static goBack, passing the activity it
 * was built with.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class PushMessageClickListener implements View.OnClickListener {

    final PushMessageActivity activity;

    PushMessageClickListener(PushMessageActivity pushmessageactivity) {
        activity = pushmessageactivity;
    }

    @Override
    public final void onClick(View view) {
        PushMessageActivity.goBack(activity);
    }
}
