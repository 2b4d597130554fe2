/*
 * Background runnable that waits 200 ms and then posts AlreadyEffectiveRefreshCompleteTask to the
 * UI thread to end the refresh with a toast.
 */
package com.pingan.carinsure.ui;

import android.os.SystemClock;

final class AlreadyEffectiveNoMoreDataTask implements Runnable {
    final AlreadyEffectiveRefreshListener refreshListener;
    
    AlreadyEffectiveNoMoreDataTask( AlreadyEffectiveRefreshListener refreshListener ) {
        this.refreshListener = refreshListener;
    }
    
    @Override
    public final void run() {
        // Sleeping here blocks the thread, which is why the refresh listener starts this task on a
        // new thread.
        SystemClock.sleep( 200 );
        refreshListener.activity.runOnUiThread( new AlreadyEffectiveRefreshCompleteTask( this ) );
    }
}
