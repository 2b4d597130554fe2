/*
 * Only success does work. Start and failure defer to the base class, and a null result is dropped.
 */
package com.pingan.carinsure.ui;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Like ResponseCallback, but calls the static parseSaveResult with the string only.
 */
final class ResponseCallbackAlt extends AjaxCallBack<Object> {
   final PersonActivity activity;

   ResponseCallbackAlt(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailure(Throwable t, String strMsg) {
      super.onFailure(t, strMsg);
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onSuccess(Object result) {
      super.onSuccess(result);
      if(result != null) {
         // No activity is passed, so parseSaveResult gets only the text that toString produces.
         String str = result.toString();
         PersonActivity.parseSaveResult(str);
      }

   }
}
