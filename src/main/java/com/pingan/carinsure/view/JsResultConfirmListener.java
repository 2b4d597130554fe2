/*
 * Click listener for the alert dialog shown by CustomerWebChromeClient: pressing the button
 * confirms the held JsResult, which lets the page's waiting JavaScript alert call return.
 */
package com.pingan.carinsure.view;

import android.view.View;
import android.webkit.JsResult;

final class JsResultConfirmListener implements View.OnClickListener {
  final CustomerWebChromeClient chromeClient;
  private final JsResult result;

  JsResultConfirmListener(CustomerWebChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  @Override
  public final void onClick(View v) {
    result.confirm();
  }
}
