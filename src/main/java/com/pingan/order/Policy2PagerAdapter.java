/*
 * Pager adapter that reads the activity's fragments list directly. The page count is the list size
 * and each position returns the fragment at that index, so the list's order sets the page order.
 */
package com.pingan.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class Policy2PagerAdapter extends FragmentPagerAdapter {
    final AllPolicyNew2Activity activity;

    Policy2PagerAdapter(AllPolicyNew2Activity mActivity, FragmentManager paramFragmentManager) {
        super(paramFragmentManager);
        this.activity = mActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.fragments.size();
    }

    @Override
    public final Fragment getItem(int paramInt) {
        // The cast assumes every entry in fragments is a Fragment.
        return (Fragment) this.activity.fragments.get(paramInt);
    }
}
