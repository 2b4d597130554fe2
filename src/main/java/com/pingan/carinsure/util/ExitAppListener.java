/*
 * Click handler for the exit button of the forced-update dialog: it cancels the dialog first, then
 * asks the application singleton to exit the whole app.
 */
package com.pingan.carinsure.util;

import android.app.Dialog;
import android.view.View;

import com.pingan.carinsure.InsuranceAppcation;

final class ExitAppListener implements android.view.View.OnClickListener {

    final VersionUpdater parent;
    private final Dialog dialog;

    ExitAppListener(VersionUpdater parent, Dialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
        InsuranceAppcation.getInstance().exitApp();
    }
}
