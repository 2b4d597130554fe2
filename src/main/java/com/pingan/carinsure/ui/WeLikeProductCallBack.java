/*
 * Callback for the product list request. Both outcomes first post what 0 to the activity handler,
 * which redraws the list, and then dismiss the loading dialog. A non-null success body is parsed
 * into the list and stored encrypted under "WeLikeActivity" through CryptoPrefs, after which the
 * product status request starts.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import com.pingan.carinsure.util.CryptoPrefs;

import net.tsz.afinal.http.AjaxCallBack;

final class WeLikeProductCallBack extends AjaxCallBack<Object>
{
	final WeLikeActivity activity;

    WeLikeProductCallBack(WeLikeActivity activity1)
	{
		activity = activity1;
	}

	public final void onFailure(Throwable throwable, String s)
	{
		activity.handler.sendEmptyMessage(0);
		if(activity.loadingDialog != null)
		{
			activity.loadingDialog.dismiss();
		}
		if(throwable != null)
		{
			super.onFailure(throwable, s);
			return;
		} else
		{
			return;
		}
	}

	public final void onStart()
	{
		super.onStart();
		// The dialog is shown only while the activity is not finishing, so show is not called on a
		// closing window.
		if(activity.loadingDialog != null && !activity.loadingDialog.isShowing() && !activity.isFinishing())
		{
			activity.loadingDialog.show();
		}
	}

	public final void onSuccess(Object obj)
	{
		super.onSuccess(obj);
		activity.handler.sendEmptyMessage(0);
		if(activity.loadingDialog != null)
		{
			activity.loadingDialog.dismiss();
		}
		if(obj != null)
		{
			Log.e("getMappProductList", obj.toString());
			activity.parseProductList(obj.toString());
			CryptoPrefs.saveEncrypted(activity, "WeLikeActivity", obj.toString());
			WeLikeActivity.requestProductStatus(activity);
		}
	}
}
