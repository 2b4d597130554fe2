/*
 * Called from JavaScript in the login WebView. It stores the passed value as the password and
 * calls startLogin only when that value is not null.
 */
package com.pingan.carinsure.ui;

import android.webkit.JavascriptInterface;

final class JsInterface
{
    final UsernameLoginActivity activity;

    JsInterface(UsernameLoginActivity activity)
	{
		this.activity = activity;
	}

	@JavascriptInterface
	public final void getValueFromJs(String s)
	{
		activity.password = s;
		if(activity.password != null)
		{
			activity.startLogin();
		}
	}
}
