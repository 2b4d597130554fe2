/*
 * Click handler that finishes the car detail screen when the back control is tapped.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class CarDetailBackListener implements View.OnClickListener {
    final CarDetail detail;
    
    CarDetailBackListener( CarDetail detail ) {
        this.detail = detail;
    }
    
    @Override
    public final void onClick( View v ) {
        detail.finish();
    }
}
