/*
 * Handles taps on a row button from PolicyListAdapter: it records a TalkingData analytics event,
 * then opens OrderDetailActivity for that row's policy.
 */
package com.pingan.carinsure.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.PolicyBean;
import com.pingan.carinsure.ui.OrderDetailActivity;
import com.tendcloud.tenddata.TCAgent;

final class PolicyDetailClickListener implements View.OnClickListener {

    PolicyDetailClickListener(PolicyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final PolicyListAdapter adapter;

    /**
     * Row index captured when getView bound this listener; it is looked up in adapter.policies
     * only at click time.
     */
    private final int position;

    public final void onClick(View view) {
        TCAgent.onEvent(adapter.context, adapter.context.getString(R.string.eventID_policy), adapter.context.getString(R.string.td_policy_details));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("order_intent_flag", "already_order_status");
        // orderNo is filled from the bean's id field, not its policyNo, and is sent together with
        // order_intent_flag, productCode and the status text.
        bundle.putString("orderNo", ((PolicyBean) adapter.policies.get(this.position)).id);
        bundle.putString("productCode", ((PolicyBean) adapter.policies.get(this.position)).productCode);
        bundle.putString("status", ((PolicyBean) adapter.policies.get(this.position)).orderStatusText);
        intent.putExtras(bundle);
        intent.setClass(adapter.context, OrderDetailActivity.class);
        adapter.context.startActivity(intent);
    }

}
