/*
 * Forwards results to AccidentOrderFragment's messageHandler in the same way as
 * PolicyListCallback. A success goes as what 0 with the result in obj, even when that result is
 * null. A failure goes as what 1 only when its message is not null.
 */
package com.pingan.order;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class PolicyListRetryCallback extends AjaxCallBack<Object> {
    final AccidentOrderFragment activity;

    PolicyListRetryCallback(AccidentOrderFragment paramAccidentOrderFragment) {
        this.activity = paramAccidentOrderFragment;
    }

    @Override
    public final void onFailure(Throwable paramThrowable, String paramString) {
        super.onFailure(paramThrowable, paramString);
        if (paramString != null) {
            this.activity.messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void onSuccess(Object paramObject) {
        super.onSuccess(paramObject);
        Message localMessage = new Message();
        localMessage.what = 0;
        localMessage.obj = paramObject;
        this.activity.messageHandler.sendMessage(localMessage);
    }
}
