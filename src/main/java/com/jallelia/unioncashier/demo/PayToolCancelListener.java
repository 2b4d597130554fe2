package com.jallelia.unioncashier.demo;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

/**
 * Cancel of the pay-tool dialog: the dialog ticked checkPayTools in place, so the ticks are set
 * back to the tools the field shows, and the dialog closes.
 */
final class PayToolCancelListener implements DialogInterface.OnClickListener {

    private final MainEntry entry;

    PayToolCancelListener(MainEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> shown = Arrays.asList(entry.otherPayToolsInput.getText().toString().split(";"));
        for (int i = 0, len = entry.checkPayTools.length; i < len; i++) {
            entry.checkPayTools[i] = shown.contains(entry.payTools[i].toString());
        }
        dialog.dismiss();
    }
}
