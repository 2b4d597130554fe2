/*
 * Button handler for the native JavaScript alert dialog. Clicking confirms the page's JsResult,
 * which lets the paused alert() call in the page return.
 */
package com.pingan.carinsure.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class MyWebViewAlertListener implements DialogInterface.OnClickListener {
    private final JsResult result;
    private final MyWebViewChromeClient owner;

    MyWebViewAlertListener(MyWebViewChromeClient owner, JsResult jsResult) {
        this.owner = owner;
        result = jsResult;
    }

    public final void onClick(DialogInterface dialog,
                              int which) {
      result.confirm();
    }
}
