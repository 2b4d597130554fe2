/*
 * Opens the older policy and order list screens directly with Robolectric, signed in through
 * PolicyListTest.signedInMenu, and checks what they show by collecting the texts under a view with
 * Screens.texts. Data is seeded or edited through InsurerServer.data() before a screen is built,
 * and the server starts once for the class and is reset after each test. The h3000dp qualifier
 * gives a 3000dp-tall screen, so long lists lay out more rows as child views for the text checks
 * and getChildAt to read.
 */
package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.order.AllPolicyNew1Activity;
import com.pingan.order.MyNewOrderActivity;
import com.pingan.order.PolicyListTest;

import java.util.List;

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

/** The older policy and order screens, which nothing starts: run by intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class OlderListScreensTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * True only when every given text appears somewhere under root; order and repeats among the
     * texts do not matter.
     */
    static boolean shows(View root, String... texts) {
        return Screens.texts(root).containsAll(List.of(texts));
    }

    @Test
    public void theRadioTabScreensShowBothLists() {
        // The radio-tab screen starts on a tab whose lists include the three named products.
        // tab_auto must swap these for the auto policy and drop 综合意外险.
        PolicyListTest.signedInMenu(PolicyListTest.USER);
        final AllPolicyNew1Activity policies = Robolectric.buildActivity(AllPolicyNew1Activity.class).setup().get();
        final View content = policies.findViewById(R.id.tab_content);
        assertTrue(Screens.idleUntil(() -> shows(content, "综合意外险", "境内旅游意外险", "示例手机碎屏保障卡")));
        policies.findViewById(R.id.tab_auto).performClick();
        assertTrue(Screens.idleUntil(() -> shows(content, "机动车商业保险") && !shows(content, "综合意外险")));

        // The order screen follows the same pattern: the first tab shows a travel order row, and
        // tab_auto shows a plate-number row.
        final MyNewOrderActivity orders = Robolectric.buildActivity(MyNewOrderActivity.class).setup().get();
        final View orderContent = orders.findViewById(R.id.tab_content);
        assertTrue(Screens.idleUntil(() -> shows(orderContent, "境外旅游保险", "张伟", "￥68.00")));
        orders.findViewById(R.id.tab_auto).performClick();
        assertTrue(Screens.idleUntil(() -> shows(orderContent, "沪A12345") && !shows(orderContent, "境外旅游保险")));
    }

    /** The texts of a tab's screen, built as its tab's intent would, once expected shows. */
    static List<String> tab(Class<? extends Activity> type, String expected) {
        final Activity tab = Robolectric.buildActivity(type).setup().get();
        // Fails the test, rather than returning, if the expected text never shows.
        assertTrue(Screens.idleUntil(() -> shows(tab.getWindow().getDecorView(), expected)));
        return Screens.texts(tab.getWindow().getDecorView());
    }

    @Test
    public void myPolicyTabsAskTheirStatusAndARowOpensItsDetail() throws Exception {
        // Adds one policy, then sets the fifth entry of the policies list to orderStatus 3 with
        // its own product name, so the pending-effective tab has a row to find.
        PolicyListTest.addPolicies(1, "ahhs");
        InsurerServer.data().list("policies").getJSONObject(4).put("orderStatus", "3").put("productName", "待生效意外险");
        PolicyListTest.signedInMenu(PolicyListTest.USER);
        MyPolicyActivity screen = Robolectric.buildActivity(MyPolicyActivity.class).setup().get();
        TabHost tabs = (TabHost) screen.findViewById(R.id.tabhost);
        // The host starts on tab_all, and the linAlreadyExpired entry must switch it to
        // tab_expired.
        assertEquals("tab_all", tabs.getCurrentTabTag());
        screen.findViewById(R.id.linAlreadyExpired).performClick();
        assertEquals("tab_expired", tabs.getCurrentTabTag());

        // each tab is a screen of its own, run here by the intent its tab holds
        assertTrue(tab(AllPolicyActivity.class, "综合意外险").containsAll(List.of("境内旅游意外险", "待生效意外险")));
        // Each tab is checked for what it leaves out: the pending tab must not list 综合意外险, and the
        // already-effective tab must not list 境内旅游意外险.
        assertFalse(tab(PendingEffectiveActivity.class, "待生效意外险").contains("综合意外险"));
        assertFalse(tab(AlreadyEffectiveActivity.class, "综合意外险").contains("境内旅游意外险"));
        final ExpiredActivity expired = Robolectric.buildActivity(ExpiredActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> shows(expired.getWindow().getDecorView(), "境内旅游意外险")));
        assertFalse(shows(expired.getWindow().getDecorView(), "综合意外险"));
        // Child 1 of android.R.id.list is the second row, order P2. It must open
        // OrderDetailActivity flagged already_order_status with the status 已过期.
        ListView list = (ListView) expired.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = next();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("already_order_status", detail.getStringExtra("order_intent_flag"));
        assertEquals("P2", detail.getStringExtra("orderNo"));
        assertEquals("已过期", detail.getStringExtra("status"));
    }

    @Test
    public void theOldPolicyListLoadsEveryPageAndBindAsksAgain() throws Exception {
        // Twelve added policies make the list page. The first load must bring 10, a footer tap 5
        // more to reach 15, and a further tap the no-more-data toast, with the footer text changed
        // to match.
        PolicyListTest.addPolicies(12, "ahhs");
        PolicyListTest.signedInMenu(PolicyListTest.USER);
        final AllPolicyNewActivity screen = Robolectric.buildActivity(AllPolicyNewActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> screen.policies.size() == 10));
        PolicyListTest.footer(screen.policyListView).performClick();
        assertTrue(Screens.idleUntil(() -> screen.policies.size() == 15));
        assertEquals("加载更多", PolicyListTest.footer(screen.policyListView).getText().toString());
        PolicyListTest.footer(screen.policyListView).performClick();
        assertTrue(Screens.idleUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("没有更多数据", PolicyListTest.footer(screen.policyListView).getText().toString());

        // Row 0 is policy P1, and tapping it must open PolicyDetailActivity.
        PolicyListTest.tapRow(screen.policyListView, 0);
        Intent detail = next();
        assertEquals(PolicyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1", detail.getStringExtra("orderNo"));

        // bindTextView must store band under the key band in setting and open CheckPersonActivity.
        screen.findViewById(R.id.bindTextView).performClick();
        assertEquals("band", screen.getSharedPreferences("setting", 0).getString("band", ""));
        assertEquals(CheckPersonActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theEffectiveListsLoadMoreKeepsTheFirstPage() throws Exception {
        PolicyListTest.addPolicies(12, "ahhs");
        PolicyListTest.signedInMenu(PolicyListTest.USER);
        final AlreadyEffectiveActivity screen = Robolectric.buildActivity(AlreadyEffectiveActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> screen.policies.size() == 10));
        // pulled at the end: page 2, after page 1
        new AlreadyEffectiveRefreshListener(screen).onRefresh(screen.policyListView);
        // Waits for pageIndex to reach 3. The list then holds 14, page 1's 10 followed by 4 from
        // page 2, so the load appends rather than replaces.
        assertTrue(Screens.idleUntil(() -> screen.pageIndex == 3));
        assertEquals(14, screen.policies.size());
    }

    @Test
    public void anOrderWithoutItemsLeavesTheOrderScreenShowingTheOthers() throws Exception {
        // Adds an unpaid auto order with no orderItems field. The screen must still load and show
        // the two auto products from the other orders.
        InsurerServer.data().list("orders").put(new JSONObject().put("orderNo", "20150522000104")
                .put("mobile", PolicyListTest.USER).put("classify", "auto").put("status", "unpaid")
                .put("tradeProductName", "机动车保险").put("orderTotal", "950.00"));
        PolicyListTest.signedInMenu(PolicyListTest.USER);
        final MyOrderNewActivity screen = Robolectric.buildActivity(MyOrderNewActivity.class).setup().get();
        final View pager = screen.findViewById(R.id.viewpager);
        assertTrue(Screens.idleUntil(() -> shows(pager, "机动车商业保险", "机动车交通事故责任强制保险")));
    }

    @Test
    public void theOldOrderScreensListReloadOnAnOldTicketAndCancel() {
        MainActivity main = PolicyListTest.signedInMenu(PolicyListTest.USER);
        final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The old order list must load its single order, whose row shows the travel product and
        // the 已失效 status.
        assertTrue(Screens.idleUntil(() -> orders.orders.size() == 1));
        assertTrue(shows(PolicyListTest.row(orders.orderList, 0), "境外旅游保险", "已失效"));

        // what 100 as a row's cancel would send; the order goes on the server and in the list
        Message cancel = orders.itemClickHandler.obtainMessage(100);
        Bundle data = new Bundle();
        data.putString("commodityNos", "OI101");
        data.putString("position", "0");
        // The bundle carries commodityNos OI101 and position 0, both as strings.
        cancel.setData(data);
        cancel.sendToTarget();
        // 100 ms lets the confirm dialog show before its positive button is clicked. The order
        // must then leave the list with the cancel toast, and the server's orders list must be
        // down to 2.
        Screens.pass(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.cd_positive).performClick();
        assertTrue(Screens.idleUntil(() -> orders.orders.isEmpty()));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, InsurerServer.data().list("orders").length());

        // the two-tab screen on an old ticket: the session is checked anew and both tabs load
        InsurerServer.data().expireTicket(CryptoPrefs.getDecrypted(main, "pa18_user_ticket", ""));
        final MyOrderNewActivity screen = Robolectric.buildActivity(MyOrderNewActivity.class).setup().get();
        final View pager = screen.findViewById(R.id.viewpager);
        assertTrue(Screens.idleUntil(() -> shows(pager, "机动车商业保险", "机动车交通事故责任强制保险")));
        // The right-hand tab must move the pager to page 1 within 500 ms.
        screen.findViewById(R.id.right).performClick();
        Screens.pass(500);
        assertEquals(1, screen.viewPager.getCurrentItem());
    }
}
