/*
 * Toggles one collapsible section of the policy detail screen. Each click either shows the section
 * with an up arrow, or hides it with a down arrow and shows hiddenLayout in its place. So at any
 * time only one of sectionLayout and hiddenLayout is visible.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pingan.carinsure.R;

/**
 * 保单详情区块展开/收起
 */
final class PolicyDetailSectionToggleListener implements View.OnClickListener {

    final PolicyDetailActivity activity;
    /**
     * Each instance is tied to one section's three views, so a screen with several sections needs
     * one listener per section.
     */
    private final LinearLayout sectionLayout;
    private final ImageView arrowImage;
    private final LinearLayout hiddenLayout;

    PolicyDetailSectionToggleListener(PolicyDetailActivity policydetailactivity,
                                      LinearLayout mainLayout, ImageView imagearrowimage, LinearLayout linearlayout1) {
        activity = policydetailactivity;
        sectionLayout = mainLayout;
        arrowImage = imagearrowimage;
        hiddenLayout = linearlayout1;
    }

    @Override
    public final void onClick(View view) {
        // 8 is View.GONE and 0 is View.VISIBLE; a section that is INVISIBLE does not match and is
        // collapsed by the else branch.
        if (sectionLayout.getVisibility() == 8) {
            sectionLayout.setVisibility(0);
            arrowImage.setBackgroundResource(R.drawable.pinner_up);
            hiddenLayout.setVisibility(8);
        } else {
            sectionLayout.setVisibility(8);
            arrowImage.setBackgroundResource(R.drawable.pinner_down);
            hiddenLayout.setVisibility(0);
        }
    }
}
