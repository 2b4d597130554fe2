/*
 * Dialog button listener that confirms the pending JavaScript alert result, so the page script
 * waiting on alert() carries on once the button is tapped.
 */
package com.pingan.carinsure.wxapi;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final ShareWebChromeClient parent;
    private final JsResult result;

    JsAlertConfirmListener(ShareWebChromeClient parent2, JsResult result2) {
        this.parent = parent2;
        this.result = result2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
