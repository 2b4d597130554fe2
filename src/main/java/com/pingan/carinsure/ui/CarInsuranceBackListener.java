/*
 * Back-button handler for the insurance web page. It steps back through web history and closes the
 * screen once it is back at the first page.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class CarInsuranceBackListener implements View.OnClickListener {
    final CarInsuranceActivity activity;
    
    CarInsuranceBackListener( CarInsuranceActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick( View view ) {
        String url = activity.webView.getUrl();
        // A null current URL makes the click do nothing.
        if ( url != null ) {
            // This finishes when the page is the one the screen opened with, or when there is no
            // history to return to.
            if ( url.equals( activity.url ) || !activity.webView.canGoBack() ) {
                activity.finish();
            } else {
                activity.webView.goBack();
            }
        }
    }
}
