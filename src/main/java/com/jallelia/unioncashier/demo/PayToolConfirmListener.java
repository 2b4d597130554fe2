package com.jallelia.unioncashier.demo;

import android.content.DialogInterface;

/**
 * Confirm of the pay-tool dialog: shows the ticked tools in the field.
 */
final class PayToolConfirmListener implements DialogInterface.OnClickListener {

    private final MainEntry entry;

    PayToolConfirmListener(MainEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainEntry.refreshPayToolsText(entry);
    }
}
