package com.pingan.carinsure.mine;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class LoadingCallBack extends AjaxCallBack<Object> {
	final OrderListFragment fragment;

	LoadingCallBack(OrderListFragment orderlistfragment)
    {
        fragment = orderlistfragment;
    }

    /**
     * The dialog is dismissed on every failure, but message 1 goes to the handler only when a
     * throwable or message is present. With both null, nothing is reported.
     */
    public final void onFailure(Throwable throwable, String errorMsg)
    {
        if(fragment.loadingDialog != null)
            fragment.loadingDialog.dismiss();
        if(throwable != null || errorMsg != null)
        {
            super.onFailure(throwable, errorMsg);
            fragment.dataHandler.sendEmptyMessage(1);
        }
    }

    public final void onStart()
    {
        super.onStart();
        if(fragment.loadingDialog != null)
            fragment.loadingDialog.show();
    }

    public final void onSuccess(Object obj)
    {
        super.onSuccess(obj);
        if(fragment.loadingDialog != null)
            fragment.loadingDialog.dismiss();
        // A null result just closes the dialog. Otherwise message 0 carries the raw response.
        if(obj != null)
        {
            Message message = new Message();
            message.what = 0;
            message.obj = obj;
            fragment.dataHandler.sendMessage(message);
        }
    }
}
