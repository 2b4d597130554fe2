/*
 * Receives the outcome of the save-quote request in the same way as the info-query callback, with
 * its own success code: the activity's progress dialog is shown at start and hidden on either
 * result. The outcome reaches the activity's handler as a message: 259 with the response on
 * success, or a failure code chosen from the error text with that text.
 */
package com.pingan.mobilecarinsure.main;

import android.os.Message;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

class SaveQuoteCallback extends AjaxCallBack<Object> {

	private final CoreInsuredActivity activity;
	
	/** constructor */
	SaveQuoteCallback(final CoreInsuredActivity activity){
		this.activity = activity;
	}
	
	
    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        if (activity.pDialog != null && activity.pDialog.isShowing()) {
            activity.pDialog.dismiss();
        }
        // A failure with both arguments null only dismisses the dialog and logs; the handler gets
        // no message.
        if (t != null || strMsg != null) {
            // fall back to the message text when no throwable was passed
            String error = t != null ? t.toString() : strMsg;
            Message msg = activity.insurehandler.obtainMessage();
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
        Log.e("----swm failure----- save quote info -----", "t = " + t + ",strMsg = " + strMsg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isFinishing check keeps the dialog from being shown over an activity that is already
        // closing.
        if (!activity.isFinishing() && activity.pDialog != null && !activity.pDialog.isShowing()) {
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
        msg.what = 259;
        msg.obj = t;
        activity.insurehandler.sendMessage(msg);
        Log.e("----swm success----- save quote info -----", "t = " + t);
    }
}
