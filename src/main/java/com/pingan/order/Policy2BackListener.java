package com.pingan.order;

import android.view.View;

final class Policy2BackListener implements View.OnClickListener {
    final AllPolicyNew2Activity activity;

    Policy2BackListener(AllPolicyNew2Activity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // The menu toggle broadcast goes out first, and then the activity finishes.
        AllPolicyNew2Activity.sendMenuToggleBroadcast(this.activity);
        this.activity.finish();
    }
}
