package com.pingan.carinsure.mine;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply for one list entry. The index string is parsed and returned in arg1 of message
 * 512.
 */
final class ResultIndexCallBack extends AjaxCallBack<Object> {
	final OrderListFragment fragment;
	private final String index;

	ResultIndexCallBack(OrderListFragment orderlistfragment, String s)
    {
        fragment = orderlistfragment;
        index = s;
    }

    public final void onFailure(Throwable throwable, String errorMsg)
    {
        super.onFailure(throwable, errorMsg);
        if(fragment.loadingDialog != null)
            fragment.loadingDialog.dismiss();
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
        try
        {
            // Only resultCode "Y" sends 512, and a missing or other code, or malformed JSON, sends
            // 513.
            if((new JSONObject(obj.toString())).optString("resultCode").equals("Y"))
            {
                Message message = new Message();
                message.what = 512;
                message.arg1 = Integer.parseInt(index);
                fragment.cancelHandler.sendMessage(message);
                return;
            }
            fragment.cancelHandler.sendEmptyMessage(513);
            return;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            fragment.cancelHandler.sendEmptyMessage(513);
        }
    }
}
