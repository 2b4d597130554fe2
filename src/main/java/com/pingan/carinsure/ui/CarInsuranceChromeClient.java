/*
 * Connects the insurance page's JavaScript dialogs, load progress and title to the activity's own
 * views. Alerts appear in a one-button custom dialog that JsAlertConfirmListener completes,
 * progress drives a shared progress bar, and the page title becomes the title bar text.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.carinsure.util.CustomDialog;

final class CarInsuranceChromeClient extends WebChromeClient {
    final CarInsuranceActivity activity;
    
    CarInsuranceChromeClient( CarInsuranceActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onJsAlert( WebView view, String url, String message, JsResult result ) {
        CustomDialog.showSingleButtonDialog( this.activity, message, new JsAlertConfirmListener( this, result ) );
        // Returning true tells the WebView this code handles the alert, so the page's script waits
        // until JsAlertConfirmListener calls confirm.
        return true;
    }
    
    @Override
    public final boolean onJsConfirm( WebView view, String url, String message, JsResult result ) {
        // Returning false leaves confirm dialogs to the WebView's default handling.
        return false;
    }
    
    @Override
    public final boolean onJsPrompt( WebView view, String url, String message, String defaultValue, JsPromptResult result ) {
        return super.onJsPrompt( view, url, message, defaultValue, result );
    }
    
    @Override
    public final void onProgressChanged( WebView view, int newProgress ) {
        super.onProgressChanged( view, newProgress );
        // At 45 the bar is shown and set to 45; at 100 or more it is hidden.
        if ( newProgress >= 100 ) {
            // progressBar is a static field of the activity, so it must have been created before
            // page loading reports progress.
            CarInsuranceActivity.progressBar.setVisibility( View.GONE );
        } else {
            CarInsuranceActivity.progressBar.setVisibility( View.VISIBLE );
            CarInsuranceActivity.progressBar.setProgress( newProgress );
        }
    }
    
    @Override
    public final void onReceivedTitle( WebView view, String title )  {
        super.onReceivedTitle( view, title );
        // Each title the page reports replaces the title bar text.
        activity.getTitleBar().setTitle(title);
    }
}
