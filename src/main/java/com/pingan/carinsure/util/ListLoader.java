/*
 * Starts a POST for a list of beans, showing the caller's dialog while it runs and leaving parsing
 * to ListLoadCallback, which fills the given list and messages the handler.
 */
package com.pingan.carinsure.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.pingan.carinsure.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public final class ListLoader<T> {
	
	Handler handler;
	
	Dialog dialog;
	
	Context context;
	
	public ListLoader(Handler handler, Dialog dialog, Context context) {
		this.handler = handler;
		this.dialog = dialog;
		this.context = context;
	}
	
	public void requestList(String url, AjaxParams params, List<T> target, Class<T> beanClass) {
		if (AppHelper.isNetworkAvailable(this.context)) { // 网络连接可用
			// The dialog is shown only for an Activity that is not finishing, and only if it is
			// not already showing, so repeated calls don't show it twice.
			if (this.dialog != null && this.context instanceof Activity) {
				Activity activity = (Activity) this.context;
				if (!activity.isFinishing() && !dialog.isShowing()) {
					this.dialog.show();
				}
			}
			
			FinalHttp fb = new FinalHttp();
			AjaxCallBack<String> callback = new ListLoadCallback(this, beanClass, target);
			fb.post(url, params, callback);
		} else { // 网络连接不可用
			Toast.makeText(this.context, context.getString(R.string.err_networking), 
					Toast.LENGTH_SHORT).show();
			if (this.dialog != null) {
				this.dialog.cancel();
			}
		}
	}
	
}
