/*
 * Button listener; every click hands its red paper activity to the static openInsurancePage
 * helper.
 */
package com.pingan.carinsure.wxapi;

import android.view.View;

final class RedPaperButtonListener implements View.OnClickListener {
    final RedPaperActivtiy activity;

    RedPaperButtonListener(RedPaperActivtiy activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        RedPaperActivtiy.openInsurancePage(this.activity);
    }
}
