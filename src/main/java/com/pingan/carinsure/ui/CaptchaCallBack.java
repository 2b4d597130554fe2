/*
 * Handles the JSON reply to the picture-code check for LoginActivity. The activity's loading
 * dialog is shown while the request runs and dismissed on either outcome. The reply's id is stored
 * in validCodeId. When type is "0", the picture-code row is shown with the decoded, scaled image
 * and isGetMsgCode is cleared; otherwise the row is hidden and requestValidCode is called. A parse
 * error and a network failure both end in the same networking-error toast.
 */
package com.pingan.carinsure.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.pingan.carinsure.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class CaptchaCallBack extends AjaxCallBack<Object> {
    final LoginActivity activity;

    CaptchaCallBack(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.show();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // A null body is skipped entirely, so no state changes and no toast is shown.
        if (obj != null) {
            try {
                JSONObject jSONObject = new JSONObject(obj.toString());
                // The id is stored before the type is checked, so it is kept whichever branch
                // follows.
                this.activity.validCodeId = jSONObject.optString("id");
                // Type "0" means a picture code has to be entered first
                if (jSONObject.optString("type").equals("0")) {
                    this.activity.relPicCode.setVisibility(0);
                    String optString = jSONObject.optString("img");
                    // Decoding starts at the first comma; if the string has no comma, indexOf
                    // gives -1 and substring throws an unchecked exception, which the
                    // JSONException catch below does not handle.
                    Bitmap decodeBase64Bitmap = LoginActivity.decodeBase64Bitmap(optString.substring(optString.indexOf(",")));
                    ImageView imageView = this.activity.imgPicCode;
                    imageView.setImageBitmap(LoginActivity.zoomBitmap(decodeBase64Bitmap));
                    // isGetMsgCode is cleared only in this branch; the branch that hides the row
                    // leaves it as it was.
                    this.activity.isGetMsgCode = false;
                    return;
                }
                this.activity.relPicCode.setVisibility(8);
                // Visibility 8 is View.GONE, so the row takes no layout space, and the flow goes
                // straight on to the activity's requestValidCode.
                this.activity.requestValidCode();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.activity, this.activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // The toast shows when either the throwable or the message is present; with both null the
        // dialog is still dismissed but nothing is shown.
        if (th != null || str != null) {
            Toast.makeText(this.activity, this.activity.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
        }
    }
}
