/*
 * Tab selection listener for AllPolicyNew1Activity that only prints the selected tab index to
 * standard output.
 */
package com.pingan.order;

final class Policy1ExtraCheckListener extends TabChangeListener {
    final AllPolicyNew1Activity activity;

    Policy1ExtraCheckListener(AllPolicyNew1Activity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public final void onTabSelected(int paramInt) {
        System.out.println("Extra---- " + paramInt + " checked!!! ");
    }
}
