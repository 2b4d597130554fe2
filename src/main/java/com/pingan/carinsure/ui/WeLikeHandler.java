/*
 * On what 0, ends the pull-to-refresh only when loaded was set by a pull, then clears that flag.
 * It redraws the product list in both cases.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class WeLikeHandler extends Handler
{
	final WeLikeActivity activity;

    WeLikeHandler(WeLikeActivity activity1)
	{
		activity = activity1;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what)
		{
		default:
			return;

		case 0: // '\0'
			if(activity.loaded)
			{
				activity.productListView.onRefreshComplete();
				activity.loaded = false;
			}
			activity.productAdapter.notifyDataSetChanged();
			return;
		}
	}
}
