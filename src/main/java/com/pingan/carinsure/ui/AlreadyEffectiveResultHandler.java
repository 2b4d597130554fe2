/*
 * Dispatches policy request results for the activity on the UI thread. Raw responses go to
 * parsePolicyResult, and the other codes advance the page, re-check the session, open login, or
 * report errors and empty results.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message codes: 0 is policy response text, 1 is a network error, 256 opens login, 257 means no
 * renewable policies, 258 means a page loaded, and 261 means the session has to be checked again.
 */
final class AlreadyEffectiveResultHandler extends Handler {
    final AlreadyEffectiveActivity activity;
    
    AlreadyEffectiveResultHandler( AlreadyEffectiveActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage( Message msg ) {
        super.handleMessage( msg );
        switch ( msg.what ) {
            case 0:
                // The cast requires obj to be a String; the callbacks place the response object
                // there unchanged.
                String content = (String) msg.obj;
                AlreadyEffectiveActivity.parsePolicyResult( activity, content );
                break;
            case 258:
                // The page counter advances only after a page has really loaded, so the refresh
                // listener's comparison with totalPages stays accurate.
                activity.pageIndex += 1;
                activity.policyListView.onRefreshComplete();
                activity.adapter.notifyDataSetChanged();
                break;
            case 261:
                AlreadyEffectiveActivity.requestUserInfo( activity );
                break;
            case 1:
                Toast.makeText( activity, "网络异常，请稍候重试", Toast.LENGTH_SHORT ).show();
                // Ending the refresh here keeps the pull-to-refresh spinner from staying on after
                // a network error.
                activity.policyListView.onRefreshComplete();
                break;
            case 256: {
                // Login is started on top of this screen; this activity is not finished.
                Intent mainStartToLogin = new Intent();
                mainStartToLogin.setClass( activity, LoginActivity.class );
                activity.startActivity( mainStartToLogin );
                break;
            }
            case 257:
                Toast.makeText( activity, "您暂无待续保保单", Toast.LENGTH_SHORT ).show();
                activity.policyListView.onRefreshComplete();
                break;
        }
    }
}
