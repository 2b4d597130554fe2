/*
 * Callback for the product status request. Success passes the body text to parseProductStatus. A
 * failure with a throwable calls markProductLoading, and one without a throwable does nothing.
 */
package com.pingan.carinsure.ui;

import net.tsz.afinal.http.AjaxCallBack;

final class WeLikeErrorCallBack extends AjaxCallBack<Object>
{
	final WeLikeActivity activity;

    WeLikeErrorCallBack(WeLikeActivity activity1)
	{
		activity = activity1;
	}

	public final void onFailure(Throwable throwable, String s)
	{
		if(throwable != null)
		{
			super.onFailure(throwable, s);
			WeLikeActivity.markProductLoading(activity);
		}
	}

	public final void onStart()
	{
		super.onStart();
	}

	public final void onSuccess(Object obj)
	{
		super.onSuccess(obj);
		activity.parseProductStatus(obj.toString());
	}
}
