/*
 * Handler for the activity's reload requests: message 260 calls loadPolicies, and any other code
 * is ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class AlreadyEffectiveRefreshHandler extends Handler {
    final AlreadyEffectiveActivity activity;
    
    AlreadyEffectiveRefreshHandler( AlreadyEffectiveActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage( Message msg ) {
        super.handleMessage( msg );
        // Only 260 has a case; other what values fall through with no effect.
        switch ( msg.what ) {
            case 260:
                activity.loadPolicies();
                break;
        }
    }
}
