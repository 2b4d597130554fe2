/*
 * Main-thread handler for order actions in OrderListFragment. what 100 opens a confirmation dialog
 * whose confirm button runs CancelOrderClickListener. The cancel result then comes back as what
 * 512, which removes the row given by arg1, refreshes the adapter and toasts success. what 513
 * only toasts failure.
 */
package com.pingan.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.util.CustomDialog;

final class OrderActionHandler extends Handler {
    final OrderListFragment fragment;

    OrderActionHandler(OrderListFragment paramOrderListFragment) {
        this.fragment = paramOrderListFragment;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            default:
                return;
            case 512:
                int i = paramMessage.arg1;
                // arg1 is used as a list index, so it must fall inside orders for the removal to
                // work.
                this.fragment.orders.remove(i);
                this.fragment.adapter.notifyDataSetChanged();
                Toast.makeText(this.fragment.context, "取消订单成功", Toast.LENGTH_SHORT).show();
                return;
            case 513:
                Toast.makeText(this.fragment.context, "取消订单失败", Toast.LENGTH_SHORT)
                        .show();
                return;
            // Case 100 leaves the switch and runs the dialog code below, while every other case
            // returns first.
            case 100:
        }
        String str1 = paramMessage.getData().getString("commodityNos");
        String str2 = paramMessage.getData().getString("position");
        // str2, read from "position", becomes the listener's second argument, and str1, read from
        // "commodityNos", becomes its third.
        CustomDialog.showDoubleButtonDialog(this.fragment.getActivity(), "确认删除该订单?",
                new CancelOrderClickListener(this, str2, str1), null);
    }
}
