/*
 * On click, opens a titled dialog listing the activity's genderNames. GenderSelectListener
 * receives the chosen index, stores the matching code and shows the name.
 */
package com.pingan.carinsure.ui;

import android.app.AlertDialog;
import android.view.View;

final class GenderClickListener
implements View.OnClickListener
{
	final AddUpdateContactActivity activity;

	GenderClickListener(AddUpdateContactActivity addupdatecontactactivity)
	{
		activity = addupdatecontactactivity;
	}

	public final void onClick(View view)
	{
		(new AlertDialog.Builder(activity)).setTitle("\u8BF7\u9009\u62E9\u60A8\u7684\u6027\u522B").setItems(activity.genderNames, new GenderSelectListener(this)).show();
	}
}
