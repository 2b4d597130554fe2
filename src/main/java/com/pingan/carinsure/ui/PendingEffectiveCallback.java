/*
 * Forwards the outcome of an AjaxCallBack request to PendingEffectiveActivity's resultHandler.
 * Success posts message 0 carrying the response object, and failure posts message 1.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class PendingEffectiveCallback extends AjaxCallBack<Object> {
   final PendingEffectiveActivity activity;

   PendingEffectiveCallback(PendingEffectiveActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailure(Throwable t, String strMsg) {
      super.onFailure(t, strMsg);
      // A failure with a null strMsg sends nothing, so the handler is not notified.
      if(strMsg != null) {
         this.activity.resultHandler.sendEmptyMessage(1);
      }

   }

   @Override
   public final void onSuccess(Object result) {
      super.onSuccess(result);
      Message m = new Message();
      m.what = 0;
      m.obj = result;
      this.activity.resultHandler.sendMessage(m);
   }
}
