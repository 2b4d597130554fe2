/*
 * Handles a choice in the id type dialog. validateId is true only when the chosen name equals the
 * first entry of idTypeNames, and the chosen name is shown in numberTypeView.
 */
package com.pingan.carinsure.ui;

import android.content.DialogInterface;

final class OptionSelectListener
implements android.content.DialogInterface.OnClickListener
{
	final AddContactIdTypeListener owner;

	OptionSelectListener(AddContactIdTypeListener addcontactidtypelistener)
	{
		owner = addcontactidtypelistener;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		String s = owner.activity.idTypeNames[i];
		if(s.equals(owner.activity.idTypeNames[0]))
		{
			owner.activity.validateId = true;
		} else
		{
			owner.activity.validateId = false;
		}
		owner.activity.numberTypeView.setText(s);
	}
}
