/*
 * The sign request drives the loading dialog: onStart shows it if hidden, and failures dismiss it
 * before posting error code 8, 7 or 10. A non-null success body is posted to loginHandler as 102
 * with the body in obj.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callback for the sign request. Both results and failures are reported to loginHandler.
 */
final class SignCallBack extends AjaxCallBack<Object>
{
    final UsernameLoginActivity activity;

    SignCallBack(UsernameLoginActivity activity)
	{
		this.activity = activity;
	}

	public final void onFailure(Throwable throwable, String s)
	{
        super.onFailure(throwable, s);
		if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.dismiss();
		}
		if(throwable == null && s == null)
			return;
		Message message = activity.handler.obtainMessage();
		// Classification matches the throwable's text: 8 for an unknown host, 7 for a connection
		// timeout, and 10 otherwise. That text is also sent as obj.
		if(throwable.toString().contains("UnknownHostException"))
		{
			message.what = 8;
		} else
		if(throwable.toString().contains("connection timeout"))
		{
			message.what = 7;
		} else
		{
			message.what = 10;
		}
		message.obj = throwable.toString();
		activity.loginHandler.sendMessage(message);
	}

	public final void onStart()
	{
        super.onStart();
		if(activity.loadingDialog != null && !activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.show();
		}
	}

	public final void onSuccess(Object obj)
	{
        super.onSuccess(obj);
		Log.e(UsernameLoginActivity.TAG, (new StringBuilder(" SUC_RUM_SIGN t = ")).append(obj).toString());
		// A null success body posts nothing, so loginHandler gets no message for this request.
		if(obj != null)
		{
			Message message = Message.obtain();
			message.what = 102;
			message.obj = obj;
			activity.loginHandler.sendMessage(message);
		}
	}
}
