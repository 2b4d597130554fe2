/*
 * Callback for the message-list request of MessageCenterActivity: on start it shows the activity's
 * loading dialog and logs the request URL with its parameters, on completion it dismisses the
 * dialog, then passes the response text to parseMessages on success or sends what 6 to the
 * activity's handler on failure.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import com.pingan.carinsure.config.ApiUrls;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

final class MessageListCallBack extends AjaxCallBack<Object> {
	private final AjaxParams params;
    final MessageCenterActivity activity;

    MessageListCallBack(MessageCenterActivity activity, AjaxParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void onFailure(Throwable t, String strMsg){
        if (activity.loadingDialog != null) {
        	activity.loadingDialog.dismiss();
        }

        // A failure without a throwable only dismisses the dialog and reports nothing.
        if (t != null) {
            super.onFailure(t, strMsg);
            activity.handler.sendEmptyMessage(6);
        }
    }

    @Override
    public final void onStart(){
        super.onStart();
        if (activity.loadingDialog != null) {
        	activity.loadingDialog.show();
        }

        Log.d("MessageCenterActivity", ApiUrls.getMobileSendMessagesUrl + "?" + params);
    }

    @Override
    public final void onSuccess(Object t){
        super.onSuccess(t);
        if (activity.loadingDialog != null) {
        	activity.loadingDialog.dismiss();
        }

        // A null result is dropped after the dialog is dismissed.
        if (t != null) {
        	activity.parseMessages(t.toString());
        }
    }
}
