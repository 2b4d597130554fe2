/*
 * Relays one page request's outcome to the activity's resultHandler. Success posts message 0
 * carrying the response, and a failure with a message posts empty message 1.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class AllPolicyPageCallBack extends AjaxCallBack<Object> {
    final AllPolicyNewActivity activity;
    
    AllPolicyPageCallBack( AllPolicyNewActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure( Throwable t, String strMsg ) {
        super.onFailure( t, strMsg );
        // A null failure message sends nothing, which leaves the handler waiting with no error to
        // report.
        if ( strMsg != null ) {
            activity.resultHandler.sendEmptyMessage( 1 );
        }
    }
    
    @Override
    public final void onSuccess( Object response ) {
        super.onSuccess( response );
        Message msg = new Message();
        msg.what = 0;
        msg.obj = response;
        activity.resultHandler.sendMessage( msg );
    }
}
