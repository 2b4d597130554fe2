/*
 * Opens the dialer with the first hotline number, read from the string resources at click time;
 * ACTION_DIAL needs no call permission because the user places the call.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pingan.carinsure.R;

/**
 * 拨打客服电话：打开拨号界面并填入号码
 */
final class CallPhoneListener implements View.OnClickListener {
    final AboutInsureShopActivity activity;
    
    CallPhoneListener( AboutInsureShopActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick( View v ) {
        Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse( "tel:" + activity.getString( R.string.about_hotline ) ) );
        activity.startActivity( intent );
    }
}
