/*
 * Request callback for AccidentOrderFragment. It forwards every success to messageHandler as what
 * 0 with the response in obj, and a failure as what 1 only when the failure message is not null.
 */
package com.pingan.order;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class PolicyListCallback extends AjaxCallBack<Object> {
    final AccidentOrderFragment activity;

    PolicyListCallback(AccidentOrderFragment paramAccidentOrderFragment) {
        this.activity = paramAccidentOrderFragment;
    }

    @Override
    public final void onFailure(Throwable paramThrowable, String paramString) {
        super.onFailure(paramThrowable, paramString);
        // A failure with a null message sends nothing to the fragment.
        if (paramString != null)
            this.activity.messageHandler.sendEmptyMessage(1);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object paramObject) {
        super.onSuccess(paramObject);
        Message localMessage = new Message();
        localMessage.what = 0;
        localMessage.obj = paramObject;
        // A null response is still forwarded as what 0.
        this.activity.messageHandler.sendMessage(localMessage);
    }
}
