package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;

/**
 * Back button: finishes the plan screen with a slide-right exit and no entry animation.
 */
final class InsureMadeBackListener implements View.OnClickListener {
    final InsureMadeActivity activity;
    
    InsureMadeBackListener( InsureMadeActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick( View v ) {
        activity.finish();
        activity.overridePendingTransition( 0, R.anim.base_slide_right_out );
    }
}
