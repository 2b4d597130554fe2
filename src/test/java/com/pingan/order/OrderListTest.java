/*
 * These Robolectric tests exercise the order screen against a stub insurer server, which is
 * started once for the class and reset after every test so that seeded or removed orders never
 * leak between tests. Each test signs in and opens the screen through the side menu using
 * PolicyListTest's helpers. It then waits with Screens.idleUntil until both lists have answered
 * before it checks rows, taps, paging, session handling and cancels. Orders are seeded by copying
 * server data in place, so each test shapes what the lists receive before the screen is built.
 */
package com.pingan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.bean.ItemOrderBean;
import com.pingan.carinsure.ui.CarOrderDetailActivity;
import com.pingan.carinsure.ui.CheckPersonActivity;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.ui.LoginActivity;
import com.pingan.carinsure.ui.OrderDetailActivity;
import com.pingan.carinsure.util.CryptoPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;

/** The order screen (MyNewOrder1Activity): its two lists, their rows and the cancel of an order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class OrderListTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** Adds count copies of the seed order with that number, the first item's begin date set to begin. */
    static void addOrders(String orderNo, int count, String begin) throws Exception {
        // The server's own array is edited in place, so the copies are served to the next list
        // request. Only the first order with that number is copied, and nothing is added if none
        // matches.
        JSONArray orders = InsurerServer.data().list("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("orderNo").equals(orderNo)) {
                for (int n = 0; n < count; n++) {
                    // The toString round trip makes a deep copy, so editing the copy's items
                    // leaves the seed order unchanged; with orderNo 20150520000101 and count 2 the
                    // copies are numbered 201505200001010 and 201505200001011.
                    JSONObject copy = new JSONObject(orders.getJSONObject(i).toString()).put("orderNo", orderNo + n);
                    // Only the copy's first item is changed: its id becomes C0, C1, … and its
                    // begin date is set to begin, which decides the status the row shows.
                    copy.getJSONArray("orderItems").getJSONObject(0).put("id", "C" + n).put("insuranceBeginTime", begin);
                    orders.put(copy);
                }
                return;
            }
        }
    }

    static String tomorrow() {
        // 86400000 ms is 24 hours, formatted as yyyy-MM-dd in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    static Intent started() {
        // Row buttons start their pages through the application, so the intent is read there;
        // getNextStartedActivity removes it, so each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theOrderScreenShowsBothListsAndTheirRowsPayBuyAndOpenTheDetails() throws Exception {
        // One copy beginning tomorrow puts an unpaid order next to the seed's expired one.
        addOrders("20150520000101", 1, tomorrow());
        MainActivity main = PolicyListTest.signedInMenu(PolicyListTest.USER);
        MyNewOrder1Activity screen = PolicyListTest.openFromMenu(main, 1, MyNewOrder1Activity.class);
        final OrderListFragment accident = (OrderListFragment) screen.fragments.get(0);
        final PendingOrderFragment car = (PendingOrderFragment) screen.fragments.get(1);
        // Four children are the header, the two accident orders and the footer; the car list holds
        // the one seed car order.
        assertTrue(Screens.idleUntil(() -> accident.listView.getChildCount() == 4 && car.orders.size() == 1));
        assertEquals("我的订单", ((TextView) screen.findViewById(R.id.titleName)).getText().toString());
        assertTrue(Screens.texts(screen.findViewById(R.id.topBar1)).containsAll(java.util.List.of("意外保险", "汽车保险")));

        // the seed's order began long ago: 已失效, 再次购买 opens the product page
        View old = PolicyListTest.row(accident.listView, 0);
        assertTrue(Screens.texts(old).containsAll(java.util.List.of("境外旅游保险", "已失效", "2015-06-01 00:00", "2015-06-15 24:00", "￥68.00")));
        old.findViewById(R.id.buyAgain).performClick();
        Intent product = started();
        assertEquals(InsuranceActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("境外旅游保险", product.getStringExtra("productName"));
        assertTrue(product.getStringExtra("url").contains("MP01000102"));

        // the copy begins tomorrow: 待支付, 继续支付 opens the cashier on the order
        View unpaid = PolicyListTest.row(accident.listView, 1);
        assertTrue(Screens.texts(unpaid).contains("待支付"));
        unpaid.findViewById(R.id.continueBuy).performClick();
        Intent pay = started();
        assertEquals(InsuranceActivity.class.getName(), pay.getComponent().getClassName());
        // The cashier URL carries the copy's name, total and date, its item id C0 as orderNos and
        // the signed-in mobile USER.
        assertTrue(pay.getStringExtra("url").contains("orderName=境外旅游保险&orderTotal=68.00&orderDate=2015-05-20 10:12:30&orderNos=C0&loginMobile=13800138000"));

        // A row tap goes through the list's item click, so its intent is read from the screen
        // rather than from the application.
        PolicyListTest.tapRow(accident.listView, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("pending_order_status", detail.getStringExtra("order_intent_flag"));
        assertEquals("OI101", detail.getStringExtra("orderNo"));
        assertEquals("MP01000102", detail.getStringExtra("productCode"));
        assertEquals("待支付", detail.getStringExtra("status"));

        // the car list: a row an order, its tap hands on the order's items (commercial, then compulsory)
        assertTrue(Screens.texts(PolicyListTest.row(car.listView, 0)).contains("沪A12345"));
        PolicyListTest.tapRow(car.listView, 0);
        Intent carDetail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarOrderDetailActivity.class.getName(), carDetail.getComponent().getClassName());
        assertEquals("待支付", carDetail.getStringExtra("status"));
        @SuppressWarnings("unchecked")
        ArrayList<ItemOrderBean> items = (ArrayList<ItemOrderBean>) carDetail.getSerializableExtra("list");
        assertEquals("OI102", items.get(0).id);
        assertEquals("OI103", items.get(1).id);
    }

    @Test
    public void bothOrderListsLoadTheirLastPage() throws Exception {
        // Ten copies plus the seed make 11 orders in each list; the first page holds 10, so one
        // more load brings the last order.
        addOrders("20150520000101", 10, "2015-06-01");
        addOrders("20150521000102", 10, "2015-06-01");
        MyNewOrder1Activity screen = PolicyListTest.openFromMenu(PolicyListTest.signedInMenu(PolicyListTest.USER), 1,
                MyNewOrder1Activity.class);
        final OrderListFragment accident = (OrderListFragment) screen.fragments.get(0);
        final PendingOrderFragment car = (PendingOrderFragment) screen.fragments.get(1);
        assertTrue(Screens.idleUntil(() -> accident.orders.size() == 10 && car.orders.size() == 10));
        // Both footers are clicked before waiting, so the two second pages load at the same time.
        PolicyListTest.footer(accident.listView).performClick();
        PolicyListTest.footer(car.listView).performClick();
        assertTrue(Screens.idleUntil(() -> accident.orders.size() == 11 && car.orders.size() == 11));
        assertEquals("没有更多数据", PolicyListTest.footer(accident.listView).getText().toString());
        assertEquals("没有更多数据", PolicyListTest.footer(car.listView).getText().toString());
    }

    @Test
    public void theOrderListsAnswerAnOldTicketNoTicketAndNoOrders() {
        MainActivity main = PolicyListTest.signedInMenu(PolicyListTest.USER);
        // After the ticket is expired on the server, each list still loads its one order, which
        // shows the session is renewed rather than dropped.
        InsurerServer.data().expireTicket(CryptoPrefs.getDecrypted(main, "pa18_user_ticket", ""));
        MyNewOrder1Activity screen = PolicyListTest.openFromMenu(main, 1, MyNewOrder1Activity.class);
        final OrderListFragment accident = (OrderListFragment) screen.fragments.get(0);
        final PendingOrderFragment car = (PendingOrderFragment) screen.fragments.get(1);
        assertTrue(Screens.idleUntil(() -> accident.orders.size() == 1 && car.orders.size() == 1));

        // the car order paid elsewhere: 暂无记录 on the pull-down
        InsurerServer.data().list("orders").remove(1);
        PolicyListTest.pullDown(car.listView);
        assertTrue(Screens.idleUntil(() -> car.emptyView.getVisibility() == View.VISIBLE));
        assertEquals("暂无记录", car.emptyView.getText().toString());
        assertTrue(car.orders.isEmpty());

        // A ticket the server does not know is stored, and a fresh screen is built so that its
        // lists request with it.
        CryptoPrefs.saveEncrypted(main, "pa18_user_ticket", "unknown");
        final MyNewOrder1Activity again = Robolectric.buildActivity(MyNewOrder1Activity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> {
            // peekNextStartedActivity leaves the intent queued, so repeated polling does not
            // consume it.
            Intent next = shadowOf(again).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        }));
    }

    /** Posts what 100 as a row's cancel would ({commodityNos, position}) and confirms the dialog. */
    static void cancel(Handler handler, String commodityNo, int position) {
        // The bundle carries the position as a String, matching what a row's cancel posts;
        // Screens.pass(100) lets the handler run and show its confirm dialog before it is read.
        Message message = handler.obtainMessage(100);
        Bundle data = new Bundle();
        data.putString("commodityNos", commodityNo);
        data.putString("position", String.valueOf(position));
        message.setData(data);
        handler.sendMessage(message);
        Screens.pass(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认删除该订单?", ((TextView) dialog.findViewById(R.id.cd_msg)).getText().toString());
        dialog.findViewById(R.id.cd_positive).performClick();
    }

    @Test
    public void aConfirmedCancelRemovesTheOrderAndARefusedOneSaysSo() {
        MyNewOrder1Activity screen = PolicyListTest.openFromMenu(PolicyListTest.signedInMenu(PolicyListTest.USER), 1,
                MyNewOrder1Activity.class);
        final OrderListFragment accident = (OrderListFragment) screen.fragments.get(0);
        final PendingOrderFragment car = (PendingOrderFragment) screen.fragments.get(1);
        assertTrue(Screens.idleUntil(() -> accident.orders.size() == 1 && car.orders.size() == 1));

        // The confirmed cancel of this user's accident order drops the server's orders from 3 to 2
        // and empties the accident list.
        cancel(accident.orderActionHandler, "OI101", 0);
        assertTrue(Screens.idleUntil(() -> accident.orders.isEmpty()));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, InsurerServer.data().list("orders").length());

        // another user's order: the server refuses, the row stays
        cancel(car.cancelHandler, "OI104", 0);
        assertTrue(Screens.idleUntil(() -> "取消订单失败".equals(ShadowToast.getTextOfLatestToast())));
        // The count stays at 2 because the refused cancel deletes nothing on the server, and the
        // car row is kept.
        assertEquals(1, car.orders.size());
        assertEquals(2, InsurerServer.data().list("orders").length());
        assertFalse(car.orders.isEmpty());
    }
}
