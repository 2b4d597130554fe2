/*
 * Pager adapter that reads NewMainActivity's fragments list on every call, so the page count and
 * page i follow that list as it currently stands.
 */
package com.pingan.carinsure.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class NewMainPagerAdapter extends FragmentPagerAdapter {
    private final NewMainActivity activity;

    NewMainPagerAdapter(NewMainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    public final int getCount() {
      return activity.fragments.size();
    }

    public final Fragment getItem(int position) {
      // The list element is cast to Fragment, and position must be within the list's size.
      return (Fragment) activity.fragments.get(position);
    }
}
