/*
 * Forwards the result of an HTTP request to the activity's resultHandler. A success posts message
 * 0 with the raw response in obj, and a failure posts empty message 1.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class AllPolicyListCallBack extends AjaxCallBack<Object> {
    final AllPolicyNewActivity activity;
    
    AllPolicyListCallBack( AllPolicyNewActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure( Throwable t, String strMsg ) {
        super.onFailure( t, strMsg );
        // A failure whose message is null posts nothing, so the activity is not told about that
        // error at all.
        if ( strMsg != null ) {
            activity.resultHandler.sendEmptyMessage( 1 );
        }
    }
    
    @Override
    public final void onStart() {
        super.onStart();
    }
    
    @Override
    public final void onSuccess( Object response ) {
        super.onSuccess( response );
        // A fresh Message is filled by hand: what 0 tells the handler that obj holds the response.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = response;
        activity.resultHandler.sendMessage( msg );
    }
}
