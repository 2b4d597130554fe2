/*
 * Connects the policy list request to AllPolicyActivity. onStart shows the activity's loading
 * dialog, and both outcomes dismiss it before posting to policyHandler: what 0 carries the
 * response object on success, and what 1 reports a failure.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class AllPolicyCallBack  extends AjaxCallBack<Object>
{
	final AllPolicyActivity activity;

    AllPolicyCallBack(AllPolicyActivity allpolicyactivity)
	{
		activity = allpolicyactivity;
	}

	public final void onFailure(Throwable throwable, String s)
	{
		super.onFailure(throwable, s);
		if(activity.loadingDialog != null)
		{
			activity.loadingDialog.dismiss();
		}
		// A failure whose message string is null posts nothing, so the handler does not complete
		// the list refresh for it.
		if(s != null)
		{
			activity.policyHandler.sendEmptyMessage(1);
			return;
		} else
		{
			return;
		}
	}

	public final void onStart()
	{
		super.onStart();
		if(activity.loadingDialog != null)
		{
			activity.loadingDialog.show();
		}
	}

	public final void onSuccess(Object obj)
	{
		super.onSuccess(obj);
		if(activity.loadingDialog != null)
		{
			activity.loadingDialog.dismiss();
		}
		// With what 0, AllPolicyHandler casts obj to String and passes it to parsePolicies.
		Message message = new Message();
		message.what = 0;
		message.obj = obj;
		activity.policyHandler.sendMessage(message);
	}
}
