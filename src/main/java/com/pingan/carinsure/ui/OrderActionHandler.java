/*
 * Handler for order actions in MyOrderActivity: what 100 asks the user to confirm deleting an
 * order, 512 removes a cancelled order from the list and 513 reports a failed cancel. Confirming
 * the dialog calls deleteOrder through OrderDeleteListener with the position and order number
 * taken from the message.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.util.CustomDialog;

final class OrderActionHandler extends Handler {
    final MyOrderActivity activity;

    OrderActionHandler(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 订单取消成功
            case 512:
                // arg1 must be a valid index into orders, since remove(int) throws otherwise.
                int position = msg.arg1;

                activity.orders.remove(position);
				activity.orderAdapter.notifyDataSetChanged();
				Toast.makeText(activity, "取消订单成功", Toast.LENGTH_SHORT).show();
				break;
            case 513:
                Toast.makeText(activity, "取消订单失败", Toast.LENGTH_SHORT).show();
                break;
            case 100:
            	Bundle bundle = msg.getData();
            	// Here the position travels as a String in the bundle under "position", unlike the
            	// int arg1 of code 512.
            	String orderNo = bundle.getString("commodityNos");
            	String position1 = bundle.getString("position");
				CustomDialog.showDoubleButtonDialog(activity, "确认删除该订单?", new OrderDeleteListener(this, position1, orderNo), null);
                break;
        }
    }
}
