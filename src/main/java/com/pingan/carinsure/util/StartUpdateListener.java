/*
 * Handles the update button of the optional-update dialog: it closes newVersionDialog, then starts
 * DownloadService with the checked version's URL and message.
 */
package com.pingan.carinsure.util;

import android.view.View;

final class StartUpdateListener implements View.OnClickListener {

    final VersionUpdater updater;

    StartUpdateListener(VersionUpdater parent) {
        super();
        this.updater = parent;
    }

    @Override
    public final void onClick(View view) {
        updater.newVersionDialog.cancel();
        VersionUpdater.startDownloadService(updater);
    }
}
