/*
 * Pager adapter that serves fragments from the list given to its constructor. Page i shows
 * fragments.get(i), and the page count is the list size.
 */
package com.pingan.carinsure.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class MyOrderPagerAdapter extends FragmentPagerAdapter {
    private final MyOrderNewActivity activity;
    private List<Fragment> fragments;

    public MyOrderPagerAdapter(MyOrderNewActivity activity, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // position ranges from 0 to getCount()-1. An index outside that range throws
        // IndexOutOfBoundsException from List.get.
        return fragments.get(position);
    }

}
