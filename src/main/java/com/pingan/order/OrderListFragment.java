/*
 * Fragment that lists pending orders in a pull-to-refresh list and keeps its paging state in its
 * own fields. loadPage posts the query for pageIndex, and the response reaches OrderListHandler2
 * as messages that fill orders and move pageIndex on. OrderRefreshListener restarts at page 1 on
 * pull-down and asks for the next page on load-more. The adapter is given OrderActionHandler, and
 * ReloadHandler2 reruns loadPage. Tapping a row opens the order detail screen.
 */
package com.pingan.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.OrderAdapter2;
import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.ui.OrderDetailActivity;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.view.MyMessagePullToListview;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

public final class OrderListFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    OrderAdapter2 adapter;
    Context context;
    RelativeLayout contentLayout;
    TextView emptyView;
    Handler listHandler;
    MyMessagePullToListview listView;
    Handler orderActionHandler;
    private RelativeLayout rootLayout;
    Handler reloadHandler;
    /**
     * Backing list shared with the adapter. It is created in onCreateView, and the handlers change
     * it in place and then call notifyDataSetChanged.
     */
    ArrayList<OrderBean> orders = null;
    /**
     * True for a pull-to-refresh and false for load-more. OrderListHandler2 clears orders before
     * parsing only when this is true.
     */
    boolean refreshing = false;
    /**
     * Page number sent as pageNo. The response overwrites it, what 65537 adds one to it, and
     * onRefresh resets it to 1.
     */
    int pageIndex = 1;
    /**
     * Taken from the response. If the response gives 0 while totalPages is above 1, the row count
     * of the page is used instead.
     */
    int pageSize = 0;
    /**
     * Load-more sends a request only while pageIndex is at most this value; past it, the
     * no-more-data task runs.
     */
    int totalPages;

    public OrderListFragment() {
        // All three handlers are built in the constructor so they exist before onCreateView starts
        // the first request. Each one binds to the looper of the thread that builds the fragment.
        this.listHandler = new OrderListHandler2(this);
        this.reloadHandler = new ReloadHandler2(this);
        this.orderActionHandler = new OrderActionHandler(this);
    }

    /**
     * Posts the order query for the current pageIndex with fixed filter values and the decrypted
     * user ticket, using a 30000 ms timeout. OrderListRefreshCallback turns the response into what
     * 0 or what 1 on listHandler.
     */
    final void loadPage() {
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.put("pageNo", String.valueOf(this.pageIndex));
        localRequestParams.put("status", "03");
        localRequestParams.put("type", "recently");
        localRequestParams.put("mediaSource", "sc03-app-pabxsc");
        localRequestParams.put("sourceType", "ANDROID");
        localRequestParams.put("pa18_user_ticket", CryptoPrefs.getDecrypted(
                this.context, "pa18_user_ticket", ""));
        localRequestParams.put("Classify", "ahhs");
        FinalHttp localFinalHttp = new FinalHttp();
        localFinalHttp.configTimeout(30000);
        localFinalHttp.post(ApiUrls.orderQueryUrl, localRequestParams,
                new OrderListRefreshCallback(this));
    }

    @Override
    public final void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup paramViewGroup, Bundle paramBundle) {
        this.rootLayout = ((RelativeLayout) inflater.inflate(
                R.layout.fragment_accident_order1, paramViewGroup, false));
        this.contentLayout = ((RelativeLayout) this.rootLayout
                .findViewById(R.id.rl));
        this.context = getActivity().getApplicationContext();
        this.listView = ((MyMessagePullToListview) this.rootLayout
                .findViewById(R.id.accident));
        this.orders = new ArrayList();
        this.listView = ((MyMessagePullToListview) this.rootLayout
                .findViewById(R.id.accident));
        this.emptyView = ((TextView) this.rootLayout.findViewById(R.id.nomsg));
        // The adapter wraps the same orders list, so rows added by the handlers appear once
        // notifyDataSetChanged is called.
        this.adapter = new OrderAdapter2(this.context, this.orders);
        // The adapter gets orderActionHandler, where what 100, 512 and 513 are handled.
        adapter.setHandler(this.orderActionHandler);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnRefreshListener(new OrderRefreshListener(this));
        this.orders.clear();
        // The first load runs with refreshing false and pageIndex 1, so its rows are appended to
        // the list that was just cleared.
        loadPage();
        return this.rootLayout;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                                  int paramInt, long paramLong) {
        // the list view's first row is its header
        int i = paramInt - 1;
        // Any exception, such as an index outside orders, is caught and printed, so the tap does
        // nothing.
        try {
            // Rows whose product name equals this literal open nothing. OrderListHandler2 filters
            // the same literal on the item's productName.
            if (!this.orders.get(i).tradeProductName.equals("示例手机碎屏保障卡")) {
                TCAgent.onEvent(this.context, getString(R.string.eventID_order),
                        getString(R.string.td_order_details));
                Bundle localBundle = new Bundle();
                localBundle.putString("order_intent_flag", "pending_order_status");
                // orderNo and productCode come from the row's single ItemOrderBean, because each
                // row holds one order item.
                localBundle.putString("orderNo", this.orders.get(i).itemOrders.id);
                localBundle.putString("productCode", this.orders.get(i).itemOrders.productCode);
                localBundle.putString("status", "待支付");
                Intent localIntent = new Intent();
                localIntent.putExtras(localBundle);
                localIntent.setClass(this.context, OrderDetailActivity.class);
                localIntent.setFlags(536870912);
                startActivity(localIntent);
                getActivity().overridePendingTransition(
                        R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
