/*
 * Maps a dialog choice to a gender code. A name equal to the first entry of genderNames gives "M",
 * any other gives "F", and the chosen text is shown in sexTypeView.
 */
package com.pingan.carinsure.ui;

import android.content.DialogInterface;

final class GenderSelectListener
implements android.content.DialogInterface.OnClickListener
{
	final GenderClickListener owner;

	GenderSelectListener(GenderClickListener genderclicklistener)
	{
		owner = genderclicklistener;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		String s = owner.activity.genderNames[i];
		if(s.equals(owner.activity.genderNames[0]))
		{
			owner.activity.gender = "M";
		} else
		{
			owner.activity.gender = "F";
		}
		owner.activity.sexTypeView.setText(s);
	}
}
