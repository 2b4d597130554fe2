/*
 * Maps the main screen's radio buttons to pager pages: rb_shouye to 0, rb_insurance to 1 and
 * rb_mine to 2.
 */
package com.pingan.carinsure.ui;

import android.widget.RadioGroup;

import com.pingan.carinsure.R;

final class NewMainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final NewMainActivity activity;

    NewMainTabCheckListener(NewMainActivity newMainActivity) {
        activity = newMainActivity;
    }

    public final void onCheckedChanged(RadioGroup group,
                                       int checkedId) {
      switch (checkedId) {
        case R.id.rb_shouye:
          // Passing false jumps straight to the page without a scroll animation. Any other checked
          // id leaves the pager unchanged.
          activity.contentViewPager.setCurrentItem(0, false);
          break;
        case R.id.rb_insurance:
          activity.contentViewPager.setCurrentItem(1, false);
          break;
        case R.id.rb_mine:
          activity.contentViewPager.setCurrentItem(2, false);
          break;
      }
    }
}
