/*
 * Handles the lifecycle of the insurance-list HTTP request for MainActivity. On start it shows the
 * activity's loading dialog unless the activity is finishing; on success or failure it dismisses
 * the dialog. It passes the response text to MainActivity.parseInsuranceJson. A failure that
 * carries a throwable also calls MainActivity.markRefreshing.
 */
package com.pingan.carinsure;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 获取所有险种的回调
 * 
 */
final class InsuranceListCallback extends AjaxCallBack<Object>
{

    final MainActivity activity;

    InsuranceListCallback(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    @Override
    public final void onFailure(Throwable paramThrowable, String paramString)
    {
        // The null and isShowing checks make dismissal harmless when onStart never showed the
        // dialog.
        if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing()))
        {
            activity.loadingDialog.dismiss();
        }
        // A failure with a null throwable only dismisses the dialog; both super.onFailure and
        // markRefreshing are skipped.
        if (paramThrowable != null)
        {
            super.onFailure(paramThrowable, paramString);
            MainActivity.markRefreshing();
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        if ((activity.loadingDialog != null) && (!activity.loadingDialog.isShowing()) && (!activity.isFinishing()))
            activity.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object paramObject)
    {
        super.onSuccess(paramObject);
        if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing()))
        {
            activity.loadingDialog.dismiss();
        }
        // toString() is used, so whatever object type arrives is parsed as text.
        if (paramObject != null)
        {
            Log.e("getMappInsuranceList", paramObject.toString());
            MainActivity.parseInsuranceJson(activity, paramObject.toString());
        }
    }
}
