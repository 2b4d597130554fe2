/*
 * Bundles what a bridge handler needs: the parent Activity, the web-view container and the cashier
 * callback, all set by the constructor.
 */
package com.nortetix.pay.union.utils;

import android.app.Activity;

import com.nortetix.pay.union.PAUnionCashier.PAUnionCashierCallback;
import com.nortetix.pay.union.widget.PAWebViewContainer;

public class PABridgeContext {
    public PAUnionCashierCallback successCallback;
    public Activity parentActivity;

    public PAWebViewContainer dialog;

    /**
     * Not set by the constructor; stays null until a caller assigns it.
     */
    public PAWebViewContainer rootDialog;

    public PABridgeContext(Activity parentActivity, PAWebViewContainer dialog, PAUnionCashierCallback attr) {
        super();
        this.dialog = dialog;
        this.parentActivity = parentActivity;
        this.successCallback = attr;
    }

}
