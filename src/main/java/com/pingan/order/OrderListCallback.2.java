/*
 * Load-more response callback for OrderListFragment. It turns the HTTP result into messages for
 * listHandler. A non-null body goes out as what 0 with the body in obj. A failure with a throwable
 * or a message goes out as what 1.
 */
package com.pingan.order;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class OrderListCallback extends AjaxCallBack<Object> {
    final OrderListFragment fragment;

    OrderListCallback(OrderListFragment paramOrderListFragment) {
        this.fragment = paramOrderListFragment;
    }

    @Override
    public final void onFailure(Throwable paramThrowable, String paramString) {
        // A failure where both arguments are null sends nothing, so the list's loading state stays
        // as it is.
        if ((paramThrowable != null) || (paramString != null)) {
            super.onFailure(paramThrowable, paramString);
            this.fragment.listHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void onSuccess(Object paramObject) {
        super.onSuccess(paramObject);
        // A null body sends no message.
        if (paramObject != null) {
            Message localMessage = new Message();
            localMessage.what = 0;
            localMessage.obj = paramObject;
            this.fragment.listHandler.sendMessage(localMessage);
        }
    }
}
