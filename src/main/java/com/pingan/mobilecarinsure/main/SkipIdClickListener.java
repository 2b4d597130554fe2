/*
 * Skip action for the ID-entry dialog: it marks the flow as skipped and not a renewal, closes the
 * dialog, stores whatever was typed with spaces removed, and starts the info query without
 * validating the value.
 */
package com.pingan.mobilecarinsure.main;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class SkipIdClickListener implements android.view.View.OnClickListener {
	
	private final CoreInsuredActivity activity;
	
	private final Dialog dialog;
	
	private final EditText edLast;
	
	/** constructor */
	SkipIdClickListener(final CoreInsuredActivity activity, final Dialog dialog, final EditText edLast){
		this.activity = activity;
		this.dialog = dialog;
		this.edLast = edLast;
	}
	
	
	@Override
	public void onClick(View v) {
		activity.isSkip = true;
    	activity.isRenewal = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.etLastNo = edLast.getText().toString().trim().replace(" ", "");
        activity.toQueryInfo();
	}
}
