package com.jallelia.unioncashier.demo;

import android.content.DialogInterface;

/**
 * Keeps MainEntry.checkPayTools in step with the ticks of the pay-tool dialog.
 */
final class PayToolChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    private final MainEntry entry;

    PayToolChoiceListener(MainEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        entry.checkPayTools[which] = isChecked;
    }
}
