/*
 * Click handler that cancels the dialog it was built with; VersionUpdater attaches it to the OK
 * button of the no-new-version dialog.
 */
package com.pingan.carinsure.util;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {

    final VersionUpdater parent;
    private final Dialog dialog;

    DialogCancelListener(VersionUpdater parent, Dialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
