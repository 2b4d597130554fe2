/*
 * Same relay as the other policy callbacks, but it also drives the activity's loading dialog. The
 * dialog shows when the request starts and is dismissed before the response is posted as message
 * 0.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class AlreadyEffectiveLoadingCallBack extends AjaxCallBack<Object> {
    final AlreadyEffectiveActivity activity;
    
    AlreadyEffectiveLoadingCallBack( AlreadyEffectiveActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure( Throwable t, String strMsg ) {
        super.onFailure( t, strMsg );
        // A failure with a message posts empty message 1, which the result handler turns into an
        // error toast.
        if ( strMsg != null ) {
            activity.resultHandler.sendEmptyMessage( 1 );
        }
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        // The dialog is optional; these null checks let the callback work for an activity that has
        // not created one.
        if ( activity.loadingDialog != null ) {
            activity.loadingDialog.show();
        }
    }
    
    @Override
    public final void onSuccess( Object response ) {
        super.onSuccess( response );
        // The dialog is dismissed before the message is queued, so it is gone by the time parsing
        // runs.
        if ( activity.loadingDialog != null ) {
            activity.loadingDialog.dismiss();
        }
        Message msg = new Message();
        msg.what = 0;
        msg.obj = response;
        activity.resultHandler.sendMessage( msg );
    }
}
