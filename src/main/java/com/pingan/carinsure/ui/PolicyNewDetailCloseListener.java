/*
 * Closes the new policy detail screen by finishing its activity, whichever view triggered the
 * click.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class PolicyNewDetailCloseListener implements View.OnClickListener {

    final PolicyNewDetailActivity activity;

    PolicyNewDetailCloseListener(PolicyNewDetailActivity policynewdetailactivity) {
        activity = policynewdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
