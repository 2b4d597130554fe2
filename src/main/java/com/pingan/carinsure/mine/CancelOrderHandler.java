/*
 * Handles delete confirmation and cancel results for OrderListFragment. A code 100 message opens a
 * confirm dialog whose listener sends the delete request, and codes 512 and 513 report the
 * outcome.
 */
package com.pingan.carinsure.mine;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.util.CustomDialog;

final class CancelOrderHandler extends Handler {
    final OrderListFragment fragment;

    CancelOrderHandler(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Reads both values as strings from the message bundle; position is handed on
            // unchanged to the confirm listener.
            case 100:
                String commodityNos = message.getData().getString("commodityNos");
                String position = message.getData().getString("position");
                // The null last argument passes no listener for the dialog's other button.
                CustomDialog.showDoubleButtonDialog(fragment.activity, "确认删除该订单?", new ConfirmDeleteListener(this, position, commodityNos),
                        null);
                break;
            // arg1 is the index to remove. It must be valid for the list that insureType selects,
            // or remove throws IndexOutOfBoundsException.
            case 512:
                int i = message.arg1;
                // insureType 1 uses itemOrders and its adapter; any other value uses orderBeans,
                // matching which list onCreate created.
                if (1 == fragment.insureType) {
                    fragment.itemOrders.remove(i);
                    fragment.itemOrderAdapter.notifyDataSetChanged();
                } else {
                    fragment.orderBeans.remove(i);
                    fragment.orderBeanAdapter.notifyDataSetChanged();
                }
                Toast.makeText(fragment.activity, "取消订单成功", Toast.LENGTH_SHORT).show();
                break;
            case 513:
                Toast.makeText(fragment.activity, "取消订单失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
