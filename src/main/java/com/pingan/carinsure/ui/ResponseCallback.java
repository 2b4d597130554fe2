/*
 * Only the success path does work. Start and failure just call the base class, and a null result
 * is dropped without reaching parseUserInfo.
 */
package com.pingan.carinsure.ui;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Passes a successful response to PersonActivity.parseUserInfo as a string.
 */
final class ResponseCallback extends AjaxCallBack<Object> {
   final PersonActivity activity;

   ResponseCallback(PersonActivity activity) {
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
         // parseUserInfo is static and takes the activity as an explicit argument.
         PersonActivity.parseUserInfo(this.activity, result.toString());
      }

   }
}
