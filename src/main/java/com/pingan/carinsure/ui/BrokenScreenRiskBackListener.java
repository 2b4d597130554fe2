/*
 * Click handler that closes the broken-screen-risk screen with the default transition.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class BrokenScreenRiskBackListener implements View.OnClickListener {
    final BrokenScreenRiskActivity activity;
    
    BrokenScreenRiskBackListener( BrokenScreenRiskActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick( View v ) {
        activity.finish();
    }
}
