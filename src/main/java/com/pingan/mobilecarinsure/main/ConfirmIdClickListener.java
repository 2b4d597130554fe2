/*
 * Confirm action for an ID-entry dialog: it records the typed value on the activity and starts the
 * info query only if the activity's validator accepts it.
 */
package com.pingan.mobilecarinsure.main;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class ConfirmIdClickListener implements android.view.View.OnClickListener {
	

	private final CoreInsuredActivity activity;
	
	private final Dialog dialog;
	
	private final EditText edLast;
	
	/** constructor */
	ConfirmIdClickListener(final CoreInsuredActivity activity, final Dialog dialog, final EditText edLast){
		this.activity = activity;
		this.dialog = dialog;
		this.edLast = edLast;
	}
	
	@Override
	public void onClick(View v) {
		activity.isSkip = false;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
        }
		// Trimming and then removing every space turns input like " 12 34 56 " into "123456"
		// before validation.
		activity.etLastNo = edLast.getText().toString().trim().replace(" ", "");
		if(activity.validateUserId(activity.etLastNo)){
			activity.toQueryInfo();
		} else {
			Toast.makeText(activity, "请输入正确的身份证后六位", Toast.LENGTH_SHORT).show();
		}
	}
}
