/*
 * Click handler for the update button of the forced-update dialog: it cancels that dialog, then
 * starts DownloadService with the parent's current version data.
 */
package com.pingan.carinsure.util;

import android.app.Dialog;
import android.view.View;

final class DownloadUpdateListener implements android.view.View.OnClickListener {

    final VersionUpdater parent;
    private final Dialog dialog;

    DownloadUpdateListener(VersionUpdater parent, Dialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
        VersionUpdater.startDownloadService(parent);
    }
}
