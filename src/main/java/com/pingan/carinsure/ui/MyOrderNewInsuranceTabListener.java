/*
 * Tab click handler for MyOrderNewActivity. It colours the first given button white and the second
 * gray, then moves the view pager to page 1.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.RadioButton;

import com.pingan.carinsure.R;

final class MyOrderNewInsuranceTabListener implements View.OnClickListener {
    private final RadioButton radBtnTop;
    private final RadioButton radBtnBottom;
    private final MyOrderNewActivity activity;

    /**
     * The first button passed is the one drawn as selected, so this tab's own button has to come
     * first.
     */
    MyOrderNewInsuranceTabListener(MyOrderNewActivity activity, RadioButton selectedButton, RadioButton otherButton) {
        this.activity = activity;
        radBtnTop = selectedButton;
        radBtnBottom = otherButton;
    }

    public final void onClick(View view) {
      radBtnTop.setTextColor(activity.getResources().getColor(R.color.white));
      radBtnBottom.setTextColor(activity.getResources().getColor(R.color.text_gray));
      activity.viewPager.setCurrentItem(1);
    }
}
