/*
 * Handles a click on a policy row. It ignores any click within 2000 ms of the last accepted one.
 * For one specific product name it opens SuipingActivity with the detail URL and the user ticket.
 * Otherwise it returns without further work when the adapter has a detail loader, and asks the
 * adapter to load the policy detail by id when it does not. Any exception is printed and
 * swallowed.
 */
package com.pingan.carinsure.adapter;

import android.content.Intent;
import android.view.View;

import com.pingan.carinsure.bean.PolicyBean;
import com.pingan.carinsure.ui.SuipingActivity;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.view.LoadingDialog;

final class PolicyClickListener implements View.OnClickListener {
    private final int clickIntervalMs;
    private long lastClickTime;
    final TabbedPolicyAdapter adapter;
    private final int position;
    private final PolicyBean policy;

    PolicyClickListener(TabbedPolicyAdapter adapter, int position, PolicyBean policy) {
        this.adapter = adapter;
        this.position = position;
        this.policy = policy;
        this.clickIntervalMs = 2000;
    }

    @Override
    public final void onClick(View view) {
        long now;
        Intent intent;
        try {
            now = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click always passes. Example: after a click
            // accepted at 10000 ms, a click at 11500 ms differs by 1500 and is dropped, while one
            // at 12100 ms is accepted.
            if (now - this.lastClickTime <= 2000L) {
                return;
            }
            this.lastClickTime = now;
            // The product name is read from the adapter's list at the stored position at click
            // time, while the id used below comes from the policy captured at bind time.
            if (((PolicyBean) this.adapter.policies.get(this.position)).productName.equals("示例手机碎屏保障卡")) {
                intent = new Intent();
                intent.setClass(this.adapter.context, SuipingActivity.class);
                intent.putExtra(
                        "url",
                        ((PolicyBean) this.adapter.policies.get(this.position)).detailURL
                                + "&pa18_user_ticket="
                                + CryptoPrefs.getDecrypted(this.adapter.context,
                                        "pa18_user_ticket", ""));
                intent.setFlags(268435456);
                this.adapter.context.startActivity(intent);
                return;
            }
            if (this.adapter.detailLoader != null) {
                int size = this.adapter.policies.size();
                for (int i = 0; i < size; i++) {
                    if (this.adapter.policies.get(i) == this.policy && this.adapter.detailLoader != null) {
                        OnPolicyActionListener listener = this.adapter.detailLoader;
                        this.policy.getId();
                        return;
                    }
                }
                if (this.adapter.detailLoader != null) {
                    OnPolicyActionListener listener = this.adapter.detailLoader;
                    this.policy.getId();
                }
                return;
            }
            LoadingDialog dialog = this.adapter.loadingDialog;
            this.adapter.loadDetail(this.adapter.context, this.policy.getId());
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

}
