/*
 * Receives the outcome of the info query request: it shows the activity's progress dialog when the
 * request starts, hides it on either result, and passes the outcome to the activity's handler as a
 * message. Success sends code 258 carrying the response object; failure sends one of three codes
 * chosen from the error text, carrying that text.
 */
package com.pingan.mobilecarinsure.main;

import android.os.Message;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

class QueryInfoCallback extends AjaxCallBack<Object> {
	
	private final CoreInsuredActivity activity;

	/** constructor */
	QueryInfoCallback(final CoreInsuredActivity activity){
		this.activity = activity;
	}
	
	
    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        if (activity.pDialog != null && activity.pDialog.isShowing()) {
            activity.pDialog.dismiss();
        }
        // When both the throwable and the message are null, no message is sent, so the handler
        // hears nothing of that failure.
        if (t != null || strMsg != null) {
            // fall back to the message text when no throwable was passed
            String error = t != null ? t.toString() : strMsg;
            Message msg = activity.insurehandler.obtainMessage();
            // The checks run in order, so text holding both phrases gets 1025, and anything
            // matching neither gets 1027.
            if (error.contains("UnknownHostException")) {
                msg.what = 1025;
            } else if (error.contains("connection timeout")) {
                msg.what = 1026;
            } else {
                msg.what = 1027;
            }
            msg.obj = error;
            activity.insurehandler.sendMessage(msg);
        }
        Log.e("----swm failure----- to quey info -----", "t = " + t + ",strMsg = " + strMsg);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity.pDialog != null && !activity.pDialog.isShowing()) {
            activity.pDialog.show();
        }
    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        if (activity.pDialog != null && activity.pDialog.isShowing()) {
            activity.pDialog.dismiss();
        }
        Message msg = Message.obtain();
        msg.what = 258;
        msg.obj = t;
        activity.insurehandler.sendMessage(msg);
        Log.e("----swm success----- to query info -----", "t = " + t);
    }
}
