/*
 * Feeds a list of car policies into a ListView, one row per PolicyBean. getView inflates
 * item_car_policy once for each new row and caches its TextViews in a CarPolicyViewHolder stored
 * as the view's tag. It then fills them from the bean at that position and colours the title and
 * status by the numeric order status. The constructor keeps the caller's list reference, so
 * callers change rows by editing that list and calling notifyDataSetChanged.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.PolicyBean;

import java.util.List;

public final class CarPolicyAdapter extends BaseAdapter {

    private Context context;

    private List<PolicyBean> policies;
    private Handler handler;

    public CarPolicyAdapter(Context context, List<PolicyBean> policies, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.policies = policies;
    }

    public final int getCount() {
        return policies.size();
    }

    public final Object getItem(int index) {
        return policies.get(index);
    }

    /**
     * Ids are simply the row position, so an id follows the position rather than the policy when
     * the list changes.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        CarPolicyViewHolder holder;

        // A null convertView means no recycled row is available; otherwise the tag set below
        // already holds the holder built for that row.
        if (convertView == null) {

            holder = new CarPolicyViewHolder(this);
            // Inflated with a null parent, so the layout params on item_car_policy's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_policy, null);

            holder.plate = (TextView) convertView.findViewById(R.id.plate);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);

            // 车险，绑定保单号
            holder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
            holder.endTime = (TextView) convertView.findViewById(R.id.endTime);

            holder.actualPay = (TextView) convertView.findViewById(R.id.actualPay);

            convertView.setTag(holder);

        } else {

            holder = (CarPolicyViewHolder) convertView.getTag();

        }

        PolicyBean bean = policies.get(position);
        Log.d("PolicyCarAdpater", "position= " + position + " bean==null " + (bean == null) + bean.getId() + " holder==null " + (holder == null) + bean.getProductName().toString());

        holder.plate.setText(bean.getProductName());
        holder.orderStatus.setText(bean.getOrderStatusText());

        holder.orderNo.setText(bean.getPolicyNo());
        // The end date is shown with " 24:00" appended, and the amount below is the policyTotal
        // string after a ￥ sign.
        holder.endTime.setText(bean.getInsuranceEndTime() + " 24:00");
        holder.actualPay.setText("￥" + bean.getPolicyTotal());
        holder.orderStatus.setVisibility(View.VISIBLE);
        // getOrderStatus is parsed with Integer.valueOf, so a non-numeric status throws
        // NumberFormatException here. Statuses 1 and 3 paint title and status orange, 2 uses the
        // main text colour, and any other value keeps whatever colour the reused row already had.
        switch (Integer.valueOf(bean.getOrderStatus())) {
            case 1:
                holder.plate.setTextColor(context.getResources().getColor(R.color.order_title_text_orange));
                holder.orderStatus.setTextColor(context.getResources().getColor(R.color.order_title_text_orange));

                break;
            case 2:
                holder.plate.setTextColor(context.getResources().getColor(R.color.main_text_color));
                holder.orderStatus.setTextColor(context.getResources().getColor(R.color.main_text_color));

                break;
            case 3:
                holder.plate.setTextColor(context.getResources().getColor(R.color.order_title_text_orange));
                holder.orderStatus.setTextColor(context.getResources().getColor(R.color.order_title_text_orange));

                break;
        }

        return convertView;

    }

}
