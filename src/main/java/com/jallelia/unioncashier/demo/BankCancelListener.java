package com.jallelia.unioncashier.demo;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

/**
 * Cancel of the bank dialog: the dialog ticked checkBanks in place, so the ticks are set back to
 * the banks the field shows, and the dialog closes.
 */
final class BankCancelListener implements DialogInterface.OnClickListener {

    private final MainEntry entry;

    BankCancelListener(MainEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> shown = Arrays.asList(entry.supportBanksInput.getText().toString().split(";"));
        for (int i = 0, len = entry.checkBanks.length; i < len; i++) {
            entry.checkBanks[i] = shown.contains(entry.banks[i].toString());
        }
        dialog.dismiss();
    }
}
