/*
 * Main-thread handler that drives OrderListFragment's list from server responses. what 0 parses
 * the JSON body. resultCode "Y" updates the paging fields and builds rows, then posts 65537 to
 * advance pageIndex and close loading, or 4098 to show the empty state. "N" posts 4096 to open
 * login, and "S0002" posts 261 to request user info with reloadHandler. what 1 ends the refresh
 * and shows the network error toast. Every follow-up is posted back to listHandler, so it runs
 * after the current message finishes.
 */
package com.pingan.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pingan.carinsure.bean.ItemOrderBean;
import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.ui.LoginActivity;
import com.pingan.carinsure.util.UserInfoRequest;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderListHandler2 extends Handler {
    final OrderListFragment fragment;

    OrderListHandler2(OrderListFragment paramOrderListFragment) {
        this.fragment = paramOrderListFragment;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            case 0:
                // obj must be the String body sent by the callbacks, or the cast fails.
                String str1 = (String) paramMessage.obj;
                try {
                    JSONObject localJSONObject = new JSONObject(str1);
                    // A missing resultCode matches none of the branches below, so only
                    // onRefreshComplete runs.
                    String str2 = localJSONObject.optString("resultCode");
                    // A refresh with resultCode "Y" drops the current rows before parsing, so page
                    // 1 replaces the list; load-more keeps them and appends.
                    if (this.fragment.refreshing && str2.equals("Y")) {
                        this.fragment.orders.clear();
                        // Notifying right after the clear keeps the adapter in step with the
                        // emptied list before parsing starts.
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                    if (str2.equals("Y")) {
                        // Missing paging keys give 0 through optInt.
                        this.fragment.pageIndex = localJSONObject.optInt("pageIndex");
                        this.fragment.totalPages = localJSONObject.optInt("totalPages");
                        this.fragment.pageSize = localJSONObject.optInt("pageSize");
                        JSONArray localJSONArray = localJSONObject
                                .optJSONArray("ordersList");
                        // A missing or empty ordersList shows the empty state through what 4098
                        // when no rows are loaded; otherwise it only closes load-more.
                        if ((localJSONArray == null) || (localJSONArray.length() <= 0)) {
                            // Example: a refresh that returns no rows leaves orders empty and
                            // posts 4098. Load-more with rows already shown only marks load-more
                            // as finished.
                            if (this.fragment.orders.isEmpty())
                                this.fragment.listHandler.sendEmptyMessage(4098);
                            else
                                this.fragment.listView.onLoadingMoreComplete(true, "");
                        } else {
                            int j = localJSONArray.length();
                            if ((j > 0) && (this.fragment.refreshing)
                                    && (this.fragment.orders != null))
                                this.fragment.orders.clear();
                            // Example: a page of 10 rows with totalPages 3 and a response pageSize
                            // of 0 sets pageSize to 10.
                            if ((j > 0) && (this.fragment.totalPages > 1)
                                    && (this.fragment.pageSize == 0))
                                this.fragment.pageSize = j;
                            // Each entry in ordersList is read into bean, but the rows added to
                            // orders are built in the item loop below.
                            for (int i = 0; i < j; i++) {
                                JSONObject p = localJSONArray.optJSONObject(i);
                                OrderBean bean = new OrderBean();
                                bean.orderDate = p.optString("orderDate");
                                bean.orderNo = p.optString("orderNo");
                                bean.orderTotal = p.optString("orderTotal");
                                bean.tradeInsurant = p.optString("tradeInsurant");
                                bean.tradeLicence = p.optString("tradeLicence");
                                bean.tradeProductName = p
                                        .optString("tradeProductName");
                                ArrayList<ItemOrderBean> arrayList = new ArrayList();
                                JSONArray array = p.optJSONArray("orderItems");
                                // A missing orderItems array counts as zero items, so that order
                                // adds no rows.
                                int i1 = array == null ? 0 : array.length();
                                if (i1 > 0) {
                                    // one list entry per order item
                                    for (int j1 = 0; j1 < i1; j1++) {
                                        // The order-level fields are read again from the same
                                        // order object for every item. Each row therefore carries
                                        // its order's date, number, total, insured, licence and
                                        // product name.
                                        JSONObject orderJSON = localJSONArray.optJSONObject(i);
                                        OrderBean orderBean = new OrderBean();
                                        orderBean.orderDate = orderJSON
                                                .optString("orderDate");
                                        orderBean.orderNo = orderJSON
                                                .optString("orderNo");
                                        orderBean.orderTotal = orderJSON
                                                .optString("orderTotal");
                                        orderBean.tradeInsurant = orderJSON
                                                .optString("tradeInsurant");
                                        orderBean.tradeLicence = orderJSON
                                                .optString("tradeLicence");
                                        orderBean.tradeProductName = orderJSON
                                                .optString("tradeProductName");
                                        // Every item field is read with optString, so a missing
                                        // key gives an empty string instead of throwing.
                                        ItemOrderBean itemOrderBean = new ItemOrderBean();
                                        JSONObject itemJSON = array.optJSONObject(j1);
                                        itemOrderBean.appPolicyNo = itemJSON
                                                .optString("appPolicyNo");
                                        itemOrderBean.beforeThreeMonths = itemJSON
                                                .optString("beforeThreeMonths");
                                        itemOrderBean.canDelete = itemJSON
                                                .optString("canDelete");
                                        itemOrderBean.comeFrom = itemJSON
                                                .optString("comeFrom");
                                        itemOrderBean.comeFromText = itemJSON
                                                .optString("comeFromText");
                                        itemOrderBean.commodityType = itemJSON
                                                .optString("commodityType");
                                        itemOrderBean.countinueBookURL = itemJSON
                                                .optString("countinueBookURL");
                                        itemOrderBean.detailURL = itemJSON
                                                .optString("detailURL");
                                        itemOrderBean.extend1 = itemJSON
                                                .optString("extend1");
                                        itemOrderBean.id = itemJSON
                                                .optString("id");
                                        itemOrderBean.insuranceBeginTime = itemJSON
                                                .optString("insuranceBeginTime");
                                        itemOrderBean.insuranceEndTime = itemJSON
                                                .optString("insuranceEndTime");
                                        itemOrderBean.orderStatus = itemJSON
                                                .optString("orderStatus");
                                        itemOrderBean.orderStatusText = itemJSON
                                                .optString("orderStatusText");
                                        itemOrderBean.policyNo = itemJSON
                                                .optString("policyNo");
                                        itemOrderBean.policyTempNo = itemJSON
                                                .optString("policyTempNo");
                                        itemOrderBean.productCode = itemJSON
                                                .optString("productCode");
                                        itemOrderBean.productName = itemJSON
                                                .optString("productName");
                                        itemOrderBean.productPrice = itemJSON
                                                .optString("productPrice");
                                        itemOrderBean.insurant = itemJSON
                                                .optString("insurant");
                                        itemOrderBean.refreshAutoOrder = itemJSON
                                                .optString("refreshAutoOrder");
                                        itemOrderBean.status = itemJSON
                                                .optString("status");
                                        itemOrderBean.store = itemJSON
                                                .optString("store");
                                        itemOrderBean.updatedDate = itemJSON
                                                .optString("updatedDate");
                                        itemOrderBean.viewDetail = itemJSON
                                                .optString("viewDetail");
                                        orderBean.itemOrders = itemOrderBean;
                                        // Items with this productName are left out. Example: an
                                        // order with three items, one of them this product, adds
                                        // two rows.
                                        if (!itemOrderBean.productName.equals("示例手机碎屏保障卡"))
                                            this.fragment.orders.add(orderBean);
                                    }
                                }
                            }
                            // Posted whenever ordersList had entries, even if every item was
                            // filtered out, so pageIndex still advances.
                            this.fragment.listHandler.sendEmptyMessage(65537);
                        }
                    } else if (str2.equals("N")) {
                        // resultCode "N" sends the user to the login screen through what 4096.
                        this.fragment.listHandler.sendEmptyMessage(4096);
                    } else if (str2.equals("S0002")) {
                        // "S0002" leads to a user info request through what 261.
                        this.fragment.listHandler.sendEmptyMessage(261);
                    }
                    // Runs for every resultCode; a body that is not JSON skips it and is handled
                    // as what 1 instead.
                    this.fragment.listView.onRefreshComplete(new Date()
                            .toLocaleString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parse failure is routed to what 1, the same path as a network failure.
                    this.fragment.listHandler.sendEmptyMessage(1);
                }
                break;
            case 65537:
                OrderListFragment localOrderListFragment = this.fragment;
                // Example: pageIndex 1 with totalPages 3 becomes 2, and 2 <= 3 keeps load-more
                // open; once it passes 3, load-more is marked finished.
                int k = 1 + localOrderListFragment.pageIndex;
                localOrderListFragment.pageIndex = k;
                if (this.fragment.pageIndex <= this.fragment.totalPages)
                    this.fragment.listView.onLoadingMoreComplete(false, "");
                else
                    this.fragment.listView.onLoadingMoreComplete(true, "");
                this.fragment.listView.onRefreshComplete(new Date()
                        .toLocaleString());
                // The adapter refresh comes last, after what 0 has already filled orders.
                this.fragment.adapter.notifyDataSetChanged();
                break;
            case 1:
                // Ends the pull-down animation and shows the retry toast, leaving orders
                // untouched.
                this.fragment.listView.onRefreshComplete(new Date()
                        .toLocaleString());
                Toast.makeText(this.fragment.context, "网络异常，请稍候重试",
                        Toast.LENGTH_SHORT).show();
                break;
            case 4096:
                Intent intent = new Intent();
                // The login screen is started from the fragment's stored context.
                intent.setClass(this.fragment.context, LoginActivity.class);
                this.fragment.startActivity(intent);
                break;
            case 4098:
                this.fragment.listView.onRefreshComplete(new Date()
                        .toLocaleString());
                // The content area is painted white behind the empty message.
                this.fragment.contentLayout.setBackgroundColor(Color
                        .parseColor("#ffffff"));
                // Load-more is closed as finished before the list is hidden and emptyView is
                // shown.
                this.fragment.listView.onLoadingMoreComplete(true, "");
                this.fragment.listView.setVisibility(View.GONE);
                this.fragment.emptyView.setVisibility(View.VISIBLE);
                break;
            case 261:
                // reloadHandler runs loadPage again when it receives what 260.
                new UserInfoRequest(this.fragment.getActivity(),
                        this.fragment.reloadHandler).requestUserInfo();
                break;
        }
    }
}
