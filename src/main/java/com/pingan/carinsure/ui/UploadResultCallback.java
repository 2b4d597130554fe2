/*
 * Handler callback that reports the upload result that ImageUploadTask stored in
 * PersonActivity.placeholder. On message 0 it dismisses the static progressDialog, parses the JSON
 * and shows a toast chosen by its code. Code 0 also calls markInitialized; codes 1, 2 and 3 only
 * show their toasts.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResultCallback implements Handler.Callback {
   final PersonActivity activity;

   UploadResultCallback(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean handleMessage(Message msg) {
      switch(msg.what) {
      case 0:
         PersonActivity.progressDialog.dismiss();

         try {
            // A parse failure is printed and falls through to the default branch.
            JSONObject json = new JSONObject(this.activity.placeholder);
            int code = json.optInt("code");
            json.getString("message");
            switch(code) {
            case 0:
               Toast.makeText(this.activity, "头像上传成功", Toast.LENGTH_SHORT).show();
               PersonActivity.markInitialized(this.activity);
               // Every path returns false, so the Handler's own handleMessage still runs
               // afterwards.
               return false;
            case 1:
               Toast.makeText(this.activity, "请先登陆", Toast.LENGTH_SHORT).show();
               return false;
            case 2:
               Toast.makeText(this.activity, "请检查图片格式", Toast.LENGTH_SHORT).show();
               return false;
            case 3:
               Toast.makeText(this.activity, "该昵称已被占用，请使用其他昵称", Toast.LENGTH_SHORT).show();
               return false;
            default:
               return false;
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      default:
         return false;
      }
   }
}
