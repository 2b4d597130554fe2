/*
 * Callback for loadPage's query, used on the first load and on pull-to-refresh. It forwards the
 * outcome to listHandler: a non-null body as what 0 with the body in obj, and a failure with a
 * throwable or a message as what 1. OrderListCallback does the same for load-more requests.
 */
package com.pingan.order;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class OrderListRefreshCallback extends AjaxCallBack<Object> {
    final OrderListFragment fragment;

    OrderListRefreshCallback(OrderListFragment paramOrderListFragment) {
        this.fragment = paramOrderListFragment;
    }

    @Override
    public final void onFailure(Throwable paramThrowable, String paramString) {
        // When both failure arguments are null, no message is sent and the refresh state is left
        // unchanged.
        if ((paramThrowable != null) || (paramString != null)) {
            super.onFailure(paramThrowable, paramString);
            this.fragment.listHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object paramObject) {
        super.onSuccess(paramObject);
        if (paramObject != null) {
            Message localMessage = new Message();
            localMessage.what = 0;
            localMessage.obj = paramObject;
            this.fragment.listHandler.sendMessage(localMessage);
        }
    }
}
