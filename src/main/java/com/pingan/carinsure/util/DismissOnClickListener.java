/*
 * Runs an optional wrapped click listener first, then dismisses the dialog, but only while the
 * owning Activity is not finishing.
 */
package com.pingan.carinsure.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    private final Context context;
    private final Dialog dialog;
    private final View.OnClickListener listener;

    DismissOnClickListener(View.OnClickListener listener, Context context, Dialog dialog) {
        super();
        this.listener = listener;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
        // The context must be an Activity, or this cast throws. The check skips dismiss when the
        // window is already going away.
        if (!((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }
}
