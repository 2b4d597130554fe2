package com.jallelia.unioncashier.demo;

import android.content.DialogInterface;

/**
 * Keeps MainEntry.checkBanks in step with the ticks of the bank dialog.
 */
final class BankChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    private final MainEntry entry;

    BankChoiceListener(MainEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        entry.checkBanks[which] = isChecked;
    }
}
