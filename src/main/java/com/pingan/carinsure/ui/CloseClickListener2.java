/*
 * Click listener that finishes the login activity, closing that screen when its view is tapped.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {

    final OrdinaryLoginActivity activity;

    CloseClickListener2(OrdinaryLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
