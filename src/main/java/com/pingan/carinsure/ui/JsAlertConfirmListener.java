package com.pingan.carinsure.ui;

import android.view.View;
import android.webkit.JsResult;

/**
 * Click handler for the custom alert's single button. Calling confirm on the stored JsResult lets
 * the paused page script continue.
 */
final class JsAlertConfirmListener implements View.OnClickListener {
    final CarInsuranceChromeClient chromeClient;
    
    private final JsResult result;
    
    JsAlertConfirmListener( CarInsuranceChromeClient chromeClient, JsResult result ) {
        this.chromeClient = chromeClient;
        this.result = result;
    }
    
    @Override
    public final void onClick( View view ) {
        // If confirm is never called, the alert stays pending for the page.
        result.confirm();
    }
}
