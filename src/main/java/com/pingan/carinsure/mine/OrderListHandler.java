/*
 * Applies load results on the handler's thread. It parses the reply, shows toasts, relogs or
 * reloads, and updates the list view for the codes that parseOrders sends.
 */
package com.pingan.carinsure.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.ui.LoginActivity;

import java.util.Date;

final class OrderListHandler extends Handler {
    final OrderListFragment fragment;

    OrderListHandler(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // obj must be the response string; parseOrders then sends one of 65537, 4098, 4096 or
            // 261 back here.
            case 0:
                fragment.parseOrders((String) message.obj);
                break;
            case 1:
                Toast.makeText(fragment.activity, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
                break;
            // S0002 from the server leads here and starts the user session request.
            case 261:
                fragment.onSessionExpired();
                break;
            // Reloads with the current pageIndex and isRefreshing unchanged.
            case 260:
                fragment.loadOrders();
                break;
            case 4096:
                Intent login = new Intent();
                login.setClass(fragment.activity, LoginActivity.class);
                fragment.startActivity(login);
                break;
            case 4098:
                Toast.makeText(fragment.activity, "暂无订单列表", Toast.LENGTH_SHORT).show();
                break;
            // A size divided by 10 below pageIndex passes true to onLoadingMoreComplete. For
            // example, 25 rows on page 3 gives 2 < 3, so true; 30 rows on page 3 gives 3, so
            // false.
            case 65537:
                if (1 == fragment.insureType) {
                    if (fragment.itemOrders.size() / 10 < fragment.pageIndex) {
                        fragment.orderListView.onLoadingMoreComplete(true, "");
                    } else {
                        fragment.orderListView.onLoadingMoreComplete(false, "");
                    }
                    fragment.orderListView.onRefreshComplete(new Date().toLocaleString());
                    fragment.itemOrderAdapter.notifyDataSetChanged();
                } else {
                    if (fragment.orderBeans.size() / 10 < fragment.pageIndex) {
                        fragment.orderListView.onLoadingMoreComplete(true, "");
                    } else {
                        fragment.orderListView.onLoadingMoreComplete(false, "");
                    }
                    fragment.orderListView.onRefreshComplete(new Date().toLocaleString());
                    fragment.orderBeanAdapter.notifyDataSetChanged();
                }
        }
    }
}
