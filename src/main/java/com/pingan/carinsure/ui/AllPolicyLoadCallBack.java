/*
 * Like AllPolicyCallBack, but it never touches a loading dialog. Success posts what 0 with the
 * response to policyHandler, and a failure posts what 1 only when its message string is not null.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class AllPolicyLoadCallBack extends AjaxCallBack<Object>
{
	final AllPolicyActivity activity;

    AllPolicyLoadCallBack(AllPolicyActivity allpolicyactivity)
	{
		activity = allpolicyactivity;
	}

	public final void onFailure(Throwable throwable, String s)
	{
		super.onFailure(throwable, s);
		if(s != null)
		{
			activity.policyHandler.sendEmptyMessage(1);
			return;
		} else
		{
			return;
		}
	}

	public final void onSuccess(Object obj)
	{
		super.onSuccess(obj);
		Message message = new Message();
		message.what = 0;
		message.obj = obj;
		activity.policyHandler.sendMessage(message);
	}
}
