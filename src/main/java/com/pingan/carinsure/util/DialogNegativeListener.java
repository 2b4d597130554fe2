/*
 * Click handler for the cancel button of showDoubleButtonDialog. It runs the caller's listener
 * when one was given, then dismisses the dialog unless the Activity behind context is finishing.
 * context must be an Activity because onClick casts it.
 */
package com.pingan.carinsure.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DialogNegativeListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final Context context;
    private final Dialog dialog;

    DialogNegativeListener(View.OnClickListener l, Context context, Dialog dialog) {
        listener = l;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (!((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }
}
