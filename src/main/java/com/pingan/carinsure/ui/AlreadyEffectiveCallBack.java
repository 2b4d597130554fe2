/*
 * Turns a policy request's outcome into resultHandler messages. Message 0 carries the response for
 * parsing, and 1 makes the result handler show a network-error toast and end the pull-to-refresh
 * state.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class AlreadyEffectiveCallBack extends AjaxCallBack<Object> {
    final AlreadyEffectiveActivity activity;
    
    AlreadyEffectiveCallBack( AlreadyEffectiveActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure( Throwable t, String strMsg ) {
        super.onFailure( t, strMsg );
        // If the failure message is null, no message is sent and the refresh indicator is not
        // ended here.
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
