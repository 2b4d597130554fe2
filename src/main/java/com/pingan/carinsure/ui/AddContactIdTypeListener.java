/*
 * Opens a dialog listing the activity's ID type names when the bound view is clicked, and passes
 * the choice to an OptionSelectListener built around this listener.
 */
package com.pingan.carinsure.ui;

import android.app.AlertDialog;
import android.view.View;

final class AddContactIdTypeListener implements View.OnClickListener {

    final AddUpdateContactActivity activity;

    AddContactIdTypeListener(AddUpdateContactActivity addupdatecontactactivity) {
        activity = addupdatecontactactivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("\u8BF7\u9009\u62E9\u8BC1\u4EF6\u7C7B\u578B");
        // AlertDialog reports the index of the tapped item, so that index points into
        // activity.idTypeNames.
        builder.setItems(activity.idTypeNames, new OptionSelectListener(this));
        builder.show();
    }
}
