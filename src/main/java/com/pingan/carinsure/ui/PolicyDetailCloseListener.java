/*
 * Closes the policy detail screen by finishing its activity when the bound view is clicked,
 * whichever view that is.
 */
package com.pingan.carinsure.ui;

import android.view.View;

/**
 * 保单详情关闭
 */
final class PolicyDetailCloseListener implements View.OnClickListener {

    final PolicyDetailActivity activity;

    PolicyDetailCloseListener(PolicyDetailActivity policydetailactivity) {
        activity = policydetailactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
