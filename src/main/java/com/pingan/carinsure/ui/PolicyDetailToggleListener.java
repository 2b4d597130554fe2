/*
 * Toggles the activity's user folder section with the same pattern as the section toggles. The
 * arrow drawable switches to match, and gap1Layout is shown only while the section is collapsed.
 */
package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;

/**
 * 保单投保人联系人详情
 */
final class PolicyDetailToggleListener implements View.OnClickListener {

    final PolicyDetailActivity activity;

    PolicyDetailToggleListener(PolicyDetailActivity policydetailactivity) {
        activity = policydetailactivity;
    }

    @Override
    public final void onClick(View view) {
        // This test checks for VISIBLE (0), so a folder that is GONE or INVISIBLE is expanded on
        // the next click.
        if (activity.userFolderLayout.getVisibility() == 0) {
            activity.userFolderLayout.setVisibility(8);
            activity.arrowImage.setBackgroundResource(R.drawable.pinner_down);
            activity.gap1Layout.setVisibility(0);
        } else {
            activity.userFolderLayout.setVisibility(0);
            activity.arrowImage.setBackgroundResource(R.drawable.pinner_up);
            activity.gap1Layout.setVisibility(8);
        }
    }
}
