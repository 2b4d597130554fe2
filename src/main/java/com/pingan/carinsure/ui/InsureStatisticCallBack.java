/*
 * Receives the statistics reply for MappProductListActivity. The body is logged, parsed by
 * parseInsureStatistic and then saved encrypted under "insureStatistic-" followed by the
 * activity's insuranceType. A failure with a null throwable is not passed to the base class.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import com.pingan.carinsure.util.CryptoPrefs;

import net.tsz.afinal.http.AjaxCallBack;

final class InsureStatisticCallBack extends AjaxCallBack<Object> {
    final MappProductListActivity activity;
    
    InsureStatisticCallBack(final MappProductListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure(final Throwable t, final String s) {
        if (t != null) {
            super.onFailure(t, s);
        }
    }
    
    @Override
    public final void onStart() {
        super.onStart();
    }
    
    @Override
    public final void onSuccess(final Object o) {
        super.onSuccess(o);
        if (o != null) {
            Log.e("getInsureStatistic", o.toString());
            this.activity.parseInsureStatistic(o.toString());
            // Caching comes after parsing, so if parseInsureStatistic throws, the reply is not
            // saved.
            CryptoPrefs.saveEncrypted(this.activity, "insureStatistic-" + this.activity.insuranceType, o.toString());
        }
    }
}
