/*
 * On click, sends the menu show-title broadcast through WeLikeActivity and then finishes the
 * activity.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class WeLikeCloseListener
implements View.OnClickListener
{
	final WeLikeActivity activity;

    WeLikeCloseListener(WeLikeActivity activity1)
	{
		activity = activity1;
	}

	public final void onClick(View view)
	{
		activity.broadcastMenuShowTitle();
		activity.finish();
	}
}
