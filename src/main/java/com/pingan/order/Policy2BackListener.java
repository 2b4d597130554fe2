package com.pingan.order;

import android.view.View;

final class Policy2BackListener implements View.OnClickListener {
    final AllPolicyNew2Activity activity;

    Policy2BackListener(AllPolicyNew2Activity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // access$2100 runs first, and then the activity finishes.
        AllPolicyNew2Activity.access$2100(this.activity);
        this.activity.finish();
    }
}
