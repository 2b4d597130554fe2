/*
 * Ties an AjaxCallBack request to PersonActivity's loadingDialog, which is shown at start unless
 * the activity is finishing and dismissed on success or failure. A non-null result is posted to
 * nickNameHandler as message 0 with the object attached. A failure carrying a throwable or a
 * message posts message 1.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class ProgressAjaxCallback extends AjaxCallBack<Object> {
   final PersonActivity activity;

   ProgressAjaxCallback(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailure(Throwable t, String strMsg) {
      // The dialog is dismissed before the check below, so even a failure with no details closes
      // it.
      if(this.activity.loadingDialog != null) {
         this.activity.loadingDialog.dismiss();
      }

      if(t != null || strMsg != null) {
         super.onFailure(t, strMsg);
         this.activity.nickNameHandler.sendEmptyMessage(1);
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
      if(this.activity.loadingDialog != null) {
         if(!this.activity.isFinishing()) {
            this.activity.loadingDialog.show();
         }
      }

   }

   @Override
   public final void onSuccess(Object t) {
      super.onSuccess(t);
      if(this.activity.loadingDialog != null) {
         this.activity.loadingDialog.dismiss();
      }

      if(t != null) {
         Message msg = new Message();
         msg.what = 0;
         msg.obj = t;
         this.activity.nickNameHandler.sendMessage(msg);
      }

   }
}
