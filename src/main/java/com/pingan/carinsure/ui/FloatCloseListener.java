/*
 * Click listener that closes MiuiFloatActivity by finishing it, whichever view it is attached to.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class FloatCloseListener implements View.OnClickListener {
    final MiuiFloatActivity activity;

    FloatCloseListener(MiuiFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
