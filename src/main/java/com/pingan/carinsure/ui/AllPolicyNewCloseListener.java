/*
 * Close button handler for AllPolicyNewActivity. It sends the menu-toggle broadcast before
 * finishing the activity.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class AllPolicyNewCloseListener
implements View.OnClickListener
{
	final AllPolicyNewActivity activity;

    AllPolicyNewCloseListener(AllPolicyNewActivity newactivity)
	{
		this.activity = newactivity;
	}

	public final void onClick(View view)
	{
		activity.sendMenuToggleBroadcast();
		activity.finish();
	}
}
