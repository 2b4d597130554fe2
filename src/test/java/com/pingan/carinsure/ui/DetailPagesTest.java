/*
 * Exercises detail screens by building them directly from intents or a list adapter. The data
 * comes from the stub server's seeded policies and orders lists, converted by helpers into the
 * same beans the app's lists would produce. PolicyDetailTest supplies sign-in, network switching,
 * PDF removal and viewer checks, and OrderDetailTest counts PDF requests. External storage is
 * marked mounted, and stored PDFs are removed before and after each test, so the download-once
 * check always starts with no file.
 */
package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.adapter.TabbedPolicyAdapter;
import com.pingan.carinsure.bean.ItemOrderBean;
import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.bean.PolicyBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.InsurerServer;

/** The policy list's 查看保单, the car order and car policy pages, the phone-card page and the screens opened by intent. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @Before
    public void storage() {
        // The e-policy download needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PolicyDetailTest.removePdfs();
    }

    @After
    public void reset() {
        InsurerServer.reset();
        PolicyDetailTest.removePdfs();
    }

    /** A policy row as the policy list parses it from the seed's policy. */
    static PolicyBean policyRow(JSONObject p) {
        // Mirrors the policy list's parsing. The begin and end times keep only their first 10
        // characters; a seeded time shorter than that, including an absent one read as "", makes
        // substring throw.
        PolicyBean bean = new PolicyBean();
        bean.id = p.optString("id");
        bean.productName = p.optString("productName");
        bean.productCode = p.optString("productCode");
        bean.policyNo = p.optString("policyNo");
        bean.insurant = p.optString("insurant");
        bean.orderStatus = p.optString("orderStatus");
        bean.orderStatusText = p.optString("orderStatusText");
        bean.insuranceBeginTime = p.optString("insuranceBeginTime").substring(0, 10);
        bean.insuranceEndTime = p.optString("insuranceEndTime").substring(0, 10);
        bean.policyTotal = p.optString("policyTotal");
        return bean;
    }

    /** The items of the seed's order as the order list parses them. */
    static ArrayList<ItemOrderBean> items(JSONObject order) {
        // One bean per element of orderItems, with the times copied whole, unlike policyRow. The
        // order must have an orderItems array, or items.length() throws a NullPointerException.
        ArrayList<ItemOrderBean> list = new ArrayList<ItemOrderBean>();
        JSONArray items = order.optJSONArray("orderItems");
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            ItemOrderBean item = new ItemOrderBean();
            item.id = o.optString("id");
            item.productCode = o.optString("productCode");
            item.productName = o.optString("productName");
            item.productPrice = o.optString("productPrice");
            item.insurant = o.optString("insurant");
            item.insuranceBeginTime = o.optString("insuranceBeginTime");
            item.insuranceEndTime = o.optString("insuranceEndTime");
            item.appPolicyNo = o.optString("appPolicyNo");
            list.add(item);
        }
        return list;
    }

    static JSONObject order(int index) throws Exception {
        // Index 1 is the seeded order with two items, used by the car order and multi-policy
        // tests.
        return InsurerServer.data().list("orders").getJSONObject(index);
    }

    /** The 查看保单 button of a row of the policy list's adapter, as AccidentOrderFragment builds it. */
    static View detailButton(Activity host, PolicyBean row) {
        // A one-row adapter reproduces the row's button without building the fragment. The new
        // ListView serves only as the parent for inflation.
        List<PolicyBean> policies = new ArrayList<PolicyBean>();
        policies.add(row);
        TabbedPolicyAdapter adapter = new TabbedPolicyAdapter(new LoadingDialog(host), host.getApplicationContext(),
                policies, new Handler());
        return adapter.getView(0, null, new ListView(host)).findViewById(R.id.btnDetail);
    }

    @Test
    public void aPolicyRowsButtonDownloadsItsEPolicyIntoTheViewerOnceAndOfflineSaysSo() throws Exception {
        PolicyDetailTest.signIn(PolicyDetailTest.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PolicyBean row = policyRow(InsurerServer.data().list("policies").getJSONObject(0));
        View button = detailButton(host, row);
        assertEquals("查看保单", ((TextView) button).getText().toString());
        button.performClick();
        // The viewer is started through the application context, so the application's shadow is
        // polled instead of the host's.
        assertTrue(Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        PolicyDetailTest.assertViewerOfPolicy(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                PolicyDetailTest.POLICY_NO);

        // the file is there: the viewer again, without a second download
        detailButton(host, row).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // The PDF already exists, so the second click opens the viewer and the PDF request count
        // stays at 1.
        assertEquals(1, OrderDetailTest.pdfRequests());

        // network(null) takes the device offline and returns the previous info, which is restored
        // afterwards. The offline toast appears at once, with no request.
        NetworkInfo mobile = PolicyDetailTest.network(null);
        detailButton(host, row).performClick();
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
        PolicyDetailTest.network(mobile);
    }

    @Test
    public void aCarOrderShowsBothItemsAndEachOpensItsPageInTheCarDetail() throws Exception {
        String ticket = PolicyDetailTest.signIn(PolicyDetailTest.USER);
        Bundle b = new Bundle();
        // The flag and status are the extras the pending-order list passes to this screen.
        b.putString("order_intent_flag", "pending_order_status");
        b.putString("status", "待支付");
        ArrayList<ItemOrderBean> items = items(order(1));
        b.putSerializable("list", items);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrderDetailActivity.class);
        intent.putExtras(b);
        CarOrderDetailActivity carOrder = Robolectric.buildActivity(CarOrderDetailActivity.class, intent).setup().get();
        List<String> texts = Screens.texts(carOrder.getWindow().getDecorView());
        assertTrue(texts.contains("订单详情"));
        for (ItemOrderBean item : items) {
            assertTrue(texts.toString(), texts.contains(item.productName) && texts.contains(item.productPrice)
                    && texts.contains(item.insuranceEndTime) && texts.contains(item.appPolicyNo));
        }

        // The compulsory-insurance button opens CarDetail for the second item. Its url is built
        // from that item's productCode and appPolicyNo plus the signed-in ticket.
        carOrder.findViewById(R.id.insure_status_force).performClick();
        Intent page = shadowOf(carOrder).getNextStartedActivity();
        assertEquals(CarDetail.class.getName(), page.getComponent().getClassName());
        assertEquals("交强险详情", page.getStringExtra("title"));
        String url = ApiUrls.policyQueryDetailUrl + "?productCode=" + items.get(1).productCode + "&applyPolicyNo="
                + items.get(1).appPolicyNo + "&pa18_user_ticket=" + ticket;
        assertEquals(url, page.getStringExtra("url"));

        // the car detail page: the title given, the page loaded, a loading dialog while a page loads
        CarDetail car = Robolectric.buildActivity(CarDetail.class, page).setup().get();
        assertEquals("交强险详情", car.titleBar.getTitleText().getText().toString());
        WebView web = (WebView) car.findViewById(R.id.mWebview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client's callbacks are called directly because the shadow WebView loads nothing:
        // page start shows loadingDialog3 and page finish hides it.
        client.onPageStarted(web, url, null);
        assertTrue(car.loadingDialog3.isShowing());
        client.onPageFinished(web, url);
        assertFalse(car.loadingDialog3.isShowing());

        // one item: the compulsory block keeps its place, unseen
        b.putSerializable("list", new ArrayList<ItemOrderBean>(items.subList(0, 1)));
        // putExtras again overwrites "list" in the same intent, leaving the other extras
        // unchanged.
        intent.putExtras(b);
        CarOrderDetailActivity single = Robolectric.buildActivity(CarOrderDetailActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, single.findViewById(R.id.content_layout_force).getVisibility());
    }

    @Test
    public void aPhoneCardPageCarriesTheTicketAsCookieAndHandsOtherSchemesOn() throws Exception {
        String ticket = PolicyDetailTest.signIn(PolicyDetailTest.USER);
        // Index 3 in the seeded policies is the phone-card policy, the one that carries a
        // detailURL.
        JSONObject p = InsurerServer.data().list("policies").getJSONObject(3);
        String detailUrl = p.getString("detailURL");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuipingActivity.class);
        intent.putExtra("url", detailUrl + "&pa18_user_ticket=" + ticket);
        SuipingActivity page = Robolectric.buildActivity(SuipingActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(detailUrl + "&pa18_user_ticket=" + ticket, shadowOf(web).getLastLoadedUrl());
        // The screen also sets the ticket as a cookie for the server's base URL, not only in the
        // query string.
        assertTrue(CookieManager.getInstance().getCookie(ServerConfig.baseUrl).contains("pa18_user_ticket=" + ticket));
        // the page the WebView would show: the phone-card policy of the ticket's user
        String html = new String(new java.net.URL(detailUrl + "&pa18_user_ticket=" + ticket).openStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains(p.getString("policyNo")) && html.contains(p.getString("productName")));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The http detail URL stays in the WebView (false). A tel: link is taken over (true) and
        // handed on as an ACTION_VIEW intent with the same data.
        assertFalse(client.shouldOverrideUrlLoading(web, detailUrl));
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:95500"));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:95500", call.getDataString());
    }

    @Test
    public void aMultiPolicyOrderListsItsItemsOpensTheDetailAndPays() throws Exception {
        PolicyDetailTest.signIn(PolicyDetailTest.USER);
        JSONObject o = order(1);
        OrderBean bean = new OrderBean();
        bean.orderNo = o.getString("orderNo");
        bean.orderDate = o.getString("orderDate");
        bean.orderTotal = o.getString("orderTotal");
        bean.tradeProductName = o.getJSONArray("orderItems").getJSONObject(0).getString("tradeProductName");
        bean.itemOrder = items(o);
        // itemOrders is the last item. The detail intent's orderNo must be that item's id, not the
        // order number.
        bean.itemOrders = bean.itemOrder.get(bean.itemOrder.size() - 1);
        Bundle b = new Bundle();
        b.putSerializable("orderBean", bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMultiPolicyActivity.class);
        intent.putExtras(b);
        OrderMultiPolicyActivity multi = Robolectric.buildActivity(OrderMultiPolicyActivity.class, intent).setup().get();
        ListView list = (ListView) multi.findViewById(R.id.orderMultiPolicyList);
        assertEquals(2, list.getAdapter().getCount());
        String texts = Screens.texts(multi.getWindow().getDecorView()).toString();
        // The order total appears with the "￥ " prefix and a space.
        assertTrue(texts, texts.contains(bean.orderNo) && texts.contains("￥ " + bean.orderTotal));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(multi).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("pending_order_status", detail.getStringExtra("order_intent_flag"));
        assertEquals(bean.itemOrders.id, detail.getStringExtra("orderNo"));
        assertEquals("待支付", detail.getStringExtra("status"));

        multi.findViewById(R.id.linGotoBuy).performClick();
        Intent pay = shadowOf(multi).getNextStartedActivity();
        assertEquals(InsuranceActivity.class.getName(), pay.getComponent().getClassName());
        // The payment URL carries orderTotal, orderDate and orderNos in that order.
        assertTrue(pay.getStringExtra("url").contains("orderTotal=" + bean.orderTotal + "&orderDate=" + bean.orderDate + "&orderNos=" + bean.orderNo));
    }

    @Test
    public void theNewPolicyDetailShowsItsLayoutAndBackClosesIt() {
        // Built from a bare intent with no extras, so only the screen's fixed layout is checked.
        PolicyNewDetailActivity screen = Robolectric.buildActivity(PolicyNewDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PolicyNewDetailActivity.class)).setup().get();
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("车险保单详情"));
        screen.findViewById(R.id.LinBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
