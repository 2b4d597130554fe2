package com.jallelia.unioncashier.demo;

import android.content.DialogInterface;

/**
 * Confirm of the bank dialog: shows the ticked banks in the field.
 */
final class BankConfirmListener implements DialogInterface.OnClickListener {

    private final MainEntry entry;

    BankConfirmListener(MainEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainEntry.refreshBankListText(entry);
    }
}
