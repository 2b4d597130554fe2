/*
 * Loads the product list for MappProductListActivity, with the loading dialog shown during the
 * call. A non-null reply is logged, parsed by parseProductList and cached encrypted under
 * "insuranceType-" followed by the activity's insuranceType. loadInsureStatistic then starts the
 * next request.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import com.pingan.carinsure.util.CryptoPrefs;

import net.tsz.afinal.http.AjaxCallBack;

final class ProductListCallBack extends AjaxCallBack<Object> {
    final MappProductListActivity activity;
    
    ProductListCallBack(final MappProductListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure(final Throwable t, final String s) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // The dialog is dismissed on every failure, but the base onFailure runs only for a
        // non-null throwable.
        if (t != null) {
            super.onFailure(t, s);
        }
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.show();
        }
    }
    
    @Override
    public final void onSuccess(final Object o) {
        super.onSuccess(o);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        if (o != null) {
            Log.e("getMappProductList", o.toString());
            this.activity.parseProductList(o.toString());
            CryptoPrefs.saveEncrypted(this.activity, "insuranceType-" + this.activity.insuranceType, o.toString());
            // The statistics load runs only after the list has been parsed and cached, and only
            // when the reply was non-null.
            MappProductListActivity.loadInsureStatistic(this.activity);
        }
    }
}
