/*
 * Click listener that only closes its dialog and leaves the activity untouched; the null and
 * showing checks make extra clicks or a missing dialog harmless.
 */
package com.pingan.mobilecarinsure.main;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements android.view.View.OnClickListener {

	private final CoreInsuredActivity activity;
	
	private final Dialog dialog;
	
	/** constructor */
	DismissDialogClickListener(final CoreInsuredActivity activity, final Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	
	
	@Override
	public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
	}
}
