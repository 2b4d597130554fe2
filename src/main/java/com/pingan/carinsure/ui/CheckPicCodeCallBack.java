/*
 * Handles the reply to the picture code check in UsernameLoginActivity. onStart shows the loading
 * dialog if it is hidden. On success, the body is parsed as JSON, and a status of "success" moves
 * on to initRsaWebView; any other status dismisses the dialog and shows a toast. On failure, the
 * dialog is dismissed and an error code is posted to loginHandler.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckPicCodeCallBack extends AjaxCallBack<Object>
{
	final UsernameLoginActivity activity;

	CheckPicCodeCallBack(UsernameLoginActivity activity)
	{
		this.activity = activity;
	}

	public final void onFailure(Throwable throwable, String s)
	{
		super.onFailure(throwable, s);
		// A failure with neither a throwable nor a message returns early and leaves the dialog
		// showing.
		if(throwable == null && s == null)
		{
			return;
		} else
		{
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
			{
				activity.loadingDialog.dismiss();
			}
			// sendMessage retargets the message, so loginHandler handles it even though it was
			// taken from handler's pool.
			Message message = activity.handler.obtainMessage();
			// The throwable's text is preferred over the message string for classification: 8 for
			// an unknown host, 7 for a connection timeout, and 10 otherwise. For example,
			// java.net.UnknownHostException gives 8. The same text goes out as obj.
			String text = throwable != null ? throwable.toString() : s;
			if(text.contains("UnknownHostException"))
			{
				message.what = 8;
			} else
			if(text.contains("connection timeout"))
			{
				message.what = 7;
			} else
			{
				message.what = 10;
			}
			message.obj = text;
			activity.loginHandler.sendMessage(message);
			return;
		}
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
		Log.e(UsernameLoginActivity.TAG, (new StringBuilder("check pic code = ")).append(obj).toString());
		JSONObject jsonobject;
		try
		{
			jsonobject = new JSONObject(String.valueOf(obj));
		}
		catch(JSONException jsonexception)
		{
			jsonexception.printStackTrace();
			// A body that fails to parse becomes an empty object, so optString finds no status and
			// the check counts as failed.
			jsonobject = new JSONObject();
		}
		String s = jsonobject.optString("status");
		if(s.equals("success"))
		{
			// The dialog is not dismissed here; it stays up while initRsaWebView runs.
			UsernameLoginActivity.initRsaWebView(activity);
			return;
		} else
		{
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
			{
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity, "\u56fe\u7247\u9a8c\u8bc1\u7801\u9a8c\u8bc1\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
	}
}
