/*
 * Shows completed policies as item_policy rows, each with category, product name, policy number,
 * insured person, dates and amount. getView builds or reuses a PolicyViewHolder2, fills it from
 * the bean, and gives the againBuy button a PolicyDetailClickListener that opens that row's order
 * detail. context and policies are package-visible because the listener reads them at click time.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.PolicyBean;
import com.pingan.carinsure.util.InsuranceCatalog;

import java.util.ArrayList;

public final class PolicyListAdapter extends BaseAdapter {

    Context context;

    ArrayList<PolicyBean> policies;

    public PolicyListAdapter(Context context, ArrayList<PolicyBean> policies) {
        this.context = context;
        this.policies = policies;
        // showCompleted is private and only set here, so rows show the 交易成功 (transaction
        // successful) label and hide cancelBuy.
        showCompleted = true;
    }

    public final int getCount() {
        return policies.size();
    }

    /**
     * Returns the position boxed as an Integer rather than the bean, and getItemId returns 0 for
     * every row.
     */
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {

        PolicyViewHolder2 holder;

        // Only a freshly inflated row looks its views up; a recycled row takes the holder from its
        // tag.
        if (convertView == null) {

            holder = new PolicyViewHolder2(this);

            convertView = LayoutInflater.from(context).inflate(R.layout.item_policy, null);

            holder.orderInsureName = (TextView) convertView
                    .findViewById(R.id.order_insure_name);

            holder.dealType = (TextView) convertView.findViewById(R.id.deal_type);

            holder.orderStatus = (TextView) convertView
                    .findViewById(R.id.order_status);

            holder.insureType = (TextView) convertView
                    .findViewById(R.id.InsureType);

            holder.orderNo = (TextView) convertView
                    .findViewById(R.id.orderNo);

            holder.insurant = (TextView) convertView
                    .findViewById(R.id.insurant);

            holder.startTime = (TextView) convertView
                    .findViewById(R.id.startTime);

            holder.endTime = (TextView) convertView
                    .findViewById(R.id.endTime);

            holder.actualPay = (TextView) convertView
                    .findViewById(R.id.actualPay);

            holder.cancelBuy = (Button) convertView
                    .findViewById(R.id.cancelBuy);

            holder.againBuy = (Button) convertView
                    .findViewById(R.id.againBuy);

            convertView.setTag(holder);
        } else {
            holder = (PolicyViewHolder2) convertView.getTag();
        }

        final PolicyBean bean = policies.get(position);

        // The category text comes from InsuranceCatalog.classifyInsurance on the product name,
        // while insureType shows the raw product name.
        holder.orderInsureName.setText(InsuranceCatalog.classifyInsurance(bean.productName));
        holder.dealType.setText("交易成功");
        holder.orderStatus.setText(bean.orderStatusText);
        holder.insureType.setText(bean.productName);
        holder.orderNo.setText(bean.policyNo);
        holder.insurant.setText(bean.insurant);
        holder.startTime.setText(bean.insuranceBeginTime);
        holder.endTime.setText(bean.insuranceEndTime);

        holder.actualPay.setText("￥" + bean.policyTotal);

        // Both branches set both visibilities, so a reused row never keeps the state of its
        // previous item.
        if (showCompleted) {
            holder.cancelBuy.setVisibility(Button.GONE);
            holder.dealType.setVisibility(TextView.VISIBLE);
        } else {
            holder.cancelBuy.setVisibility(Button.VISIBLE);
            holder.dealType.setVisibility(TextView.GONE);
        }

        // A new listener is set on every bind and replaces the one left from the row's previous
        // position, so a click uses the position currently bound.
        holder.againBuy.setOnClickListener(
                new PolicyDetailClickListener(this, position));

        return convertView;
    }

    /**
     * true means completed mode, with the status label shown and cancelBuy hidden; false swaps the
     * two.
     */
    private boolean showCompleted;


}
