package com.pingan.order;

import android.view.View;

final class Policy1BackListener implements View.OnClickListener {
    final AllPolicyNew1Activity activity;

    Policy1BackListener(AllPolicyNew1Activity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // The menu toggle broadcast goes out first, and then the activity finishes.
        AllPolicyNew1Activity.sendMenuToggleBroadcast(this.activity);
        this.activity.finish();
    }
}
