/*
 * Callback for a settings-screen request. It shows the loading dialog on start and dismisses it on
 * both outcomes. Failure shows a toast. Every success is forwarded to activity.handler with the
 * response as obj.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

import net.tsz.afinal.http.AjaxCallBack;

final class SettingCallBack extends AjaxCallBack<Object> {
    final SettingActivity activity;

    SettingCallBack(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    /**
     * Failure dismisses the dialog and shows the network error. Nothing is sent to the handler.
     */
    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, activity.getString(R.string.exception_code), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (activity.loadingDialog != null) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // what is left at its default of 0; unlike the other callbacks here, a null response is
        // still sent.
        Message message = new Message();
        message.obj = obj;
        activity.handler.sendMessage(message);
    }
}
