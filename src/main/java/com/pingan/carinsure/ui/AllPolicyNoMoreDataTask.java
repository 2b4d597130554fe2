package com.pingan.carinsure.ui;

import android.os.SystemClock;

/**
 * Background runnable that waits 200 ms and then hands AllPolicyLoadMoreCompleteTask to the UI
 * thread, where views may be touched.
 */
final class AllPolicyNoMoreDataTask implements Runnable {
    final AllPolicyNewRefreshListener extra;
    
    AllPolicyNoMoreDataTask( AllPolicyNewRefreshListener refreshListener ) {
        extra = refreshListener;
    }
    
    @Override
    public final void run() {
        // This blocks the calling thread, so the task must run on its own thread and never on the
        // UI thread.
        SystemClock.sleep( 200 );
        extra.activity.runOnUiThread( new AllPolicyLoadMoreCompleteTask( this ) );
    }
}
