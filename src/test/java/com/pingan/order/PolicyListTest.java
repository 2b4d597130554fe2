/*
 * These tests exercise the policy screen with its accident and car lists, and they also provide
 * the shared helpers that the order and offline tests use. signedInMenu stores the encrypted
 * login, waits for a ticket and opens the side menu. openFromMenu then taps a menu row, builds
 * CheckPersonActivity from the intent it produced, and builds the list screen that
 * CheckPersonActivity forwards to. The row, tap, footer and pull-down helpers act on the pull
 * lists by allowing for their header row and the current scroll position. The stub server is
 * started once per class and reset after each test, and addPolicies edits its live data before a
 * screen loads.
 */
package com.pingan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.ui.CarDetail;
import com.pingan.carinsure.ui.CheckPersonActivity;
import com.pingan.carinsure.ui.LoginActivity;
import com.pingan.carinsure.ui.PolicyDetailActivity;
import com.pingan.carinsure.ui.SuipingActivity;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.widget.slidingmenu.SlidingMenu;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** The policy screen (AllPolicyNew2Activity) with its two lists, opened from the side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class PolicyListTest {
    /**
     * This mobile number is both the signed-in user name and the loginMobile expected in the
     * cashier URL.
     */
    public static final String USER = "13800138000";

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** The main screen of a signed-in returning user (bind already asked), its side menu open. */
    public static MainActivity signedInMenu(String user) {
        // The login is written encrypted before the main screen is built, so the screen starts as
        // this user.
        Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", user);
        CryptoPrefs.saveEncrypted(app, "accessToken", Sessions.accessToken(user));
        // With BOOLEAN_KEY false the main screen starts as for a user who has already been asked
        // to bind.
        app.getSharedPreferences("setting", 0).edit().putBoolean("BOOLEAN_KEY", false).commit();
        final MainActivity main = Screens.mainScreen();
        // Waiting for a saved pa18_user_ticket ensures later list requests and expected URLs have
        // a ticket to use.
        assertTrue(Screens.idleUntil(() -> !CryptoPrefs.getDecrypted(main, "pa18_user_ticket", "").isEmpty()));
        main.findViewById(R.id.footLayout).performClick();
        // The 500 ms pass lets the menu finish opening before isMenuShowing is checked.
        Screens.pass(500);
        assertTrue(menu(main).isMenuShowing());
        return main;
    }

    public static SlidingMenu menu(Activity main) {
        // The menu is found by searching the whole window, starting at the decor view.
        return find(main.getWindow().getDecorView());
    }

    /**
     * This is a depth-first search that returns the first SlidingMenu found, or null if the tree
     * holds none.
     */
    private static SlidingMenu find(View view) {
        if (view instanceof SlidingMenu) {
            return (SlidingMenu) view;
        }
        // The instanceof test inside the loop condition stops the loop at once for views that are
        // not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SlidingMenu menu = find(((ViewGroup) view).getChildAt(i));
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }

    /** Taps side-menu item (0 我的保单, 1 我的订单); CheckPersonActivity opens the list, which is built and returned. */
    public static <T extends Activity> T openFromMenu(MainActivity main, int item, Class<T> list) {
        // The menu row index serves as both the child index and the position, which assumes the
        // menu's first rows are on screen.
        ListView items = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.right_menu).getView()
                .findViewById(R.id.meListView);
        items.performItemClick(items.getChildAt(item), item, item);
        Intent check = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckPersonActivity.class.getName(), check.getComponent().getClassName());
        // CheckPersonActivity is built from the intent the menu produced; it starts the list
        // screen and finishes itself.
        CheckPersonActivity person = Robolectric.buildActivity(CheckPersonActivity.class, check).setup().get();
        Intent next = shadowOf(person).getNextStartedActivity();
        assertEquals(list.getName(), next.getComponent().getClassName());
        assertTrue(person.isFinishing());
        // The list screen is built with the forwarded intent, so it receives whatever extras
        // CheckPersonActivity passed on.
        return Robolectric.buildActivity(list, next).setup().get();
    }

    /** Taps data row index of a pull list (its one header row comes first). */
    public static void tapRow(ListView list, int index) {
        // For example, index 1 with one header and nothing scrolled gives position 2 and child 2;
        // getChildAt counts only visible children, so the first visible position is subtracted.
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    public static View row(ListView list, int index) {
        // This applies the same arithmetic as tapRow, returning the row without clicking it.
        return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    public static TextView footer(ListView list) {
        // A new view is made for the adapter's last item, the footer, so its text is current; the
        // tests click it to load more, so the adapter sets its click listener.
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Pulls the list down past the refresh limit and lets go. */
    public static void pullDown(ListView list) {
        // All four events share the down time t and are stamped 100 ms apart, dragging from y 10
        // to y 600, a 590 px pull.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    /** Adds count copies of the seed's first policy to the server, as classify, named 附加意外险0.. */
    public static void addPolicies(int count, String classify) throws Exception {
        // The copies are appended to the server's live array; for example, a count of 12 adds ids
        // X0 to X11 named 附加意外险0 to 附加意外险11.
        JSONArray policies = InsurerServer.data().list("policies");
        for (int i = 0; i < count; i++) {
            // The toString round trip gives an independent copy, so the seed's first policy keeps
            // its fields.
            JSONObject copy = new JSONObject(policies.getJSONObject(0).toString());
            policies.put(copy.put("id", "X" + i).put("classify", classify).put("productName", "附加意外险" + i));
        }
    }

    @Test
    public void thePolicyScreenShowsBothListsAndTheirRowsOpenTheDetails() {
        AllPolicyNew2Activity screen = openFromMenu(signedInMenu(USER), 0, AllPolicyNew2Activity.class);
        final AccidentOrderFragment accident = (AccidentOrderFragment) screen.fragments.get(0);
        final AutoPolicyFragment auto = (AutoPolicyFragment) screen.fragments.get(1);
        // Five children are the header, the user's three accident policies and the footer; the car
        // list holds one policy.
        assertTrue(Screens.idleUntil(() -> accident.listView.getChildCount() == 5 && auto.policies.size() == 1));
        assertEquals("我的保单", ((TextView) screen.findViewById(R.id.titleName)).getText().toString());
        View tabs = screen.findViewById(R.id.topBar1);
        assertTrue(Screens.texts(tabs).containsAll(java.util.List.of("意外保险", "汽车保险")));
        assertEquals(java.util.List.of("综合意外险", "已生效", "被保险人：", "张伟", "起保时间：", "2015-03-01 00:00",
                "终保时间：", "2016-02-29 24:00", "保费：", "￥100.00", "查看保单"), Screens.texts(row(accident.listView, 0)));

        tapRow(accident.listView, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PolicyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("already_order_status", detail.getStringExtra("order_intent_flag"));
        assertEquals("P2", detail.getStringExtra("orderNo"));
        assertEquals("MP01000101", detail.getStringExtra("productCode"));
        // Row 1 is the seed's second policy, P2, whose status code 2 is shown as 已过期.
        assertEquals("2", detail.getStringExtra("status"));
        assertEquals("已过期", detail.getStringExtra("statusText"));
        assertEquals("", detail.getStringExtra("pdfPath"));

        // the phone-screen card opens its page with the ticket
        String ticket = CryptoPrefs.getDecrypted(screen, "pa18_user_ticket", "");
        // Row 2 is the phone-screen card, which opens its own page with the policy number and
        // ticket.
        tapRow(accident.listView, 2);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(SuipingActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(InsurerServer.root() + "m/suiping/detail.html?policyNo=10030003900123456792&pa18_user_ticket="
                + ticket, card.getStringExtra("url"));

        // tab 汽车保险: the car list; a row opens its detail page
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        // The tab is found by its text because the test holds no id for it.
        tabs.findViewsWithText(found, "汽车保险", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Screens.pass(500);
        // Page 1 of the pager is the car list, so the tap switched pages.
        assertEquals(1, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.id_viewpager)).getCurrentItem());
        assertTrue(Screens.texts(row(auto.listView, 0)).contains("机动车商业保险"));
        tapRow(auto.listView, 0);
        Intent car = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarDetail.class.getName(), car.getComponent().getClassName());
        assertEquals("保单详情", car.getStringExtra("title"));
        assertEquals(InsurerServer.root() + "u/uportal/uportal/baoxianapp_v2/policyQueryDetail.html?productCode=CAR0001"
                + "&policyNo=10020003900123456791&pa18_user_ticket=" + ticket, car.getStringExtra("url"));
    }

    @Test
    public void loadMoreAsksForEachPageAndPullDownStartsAgain() throws Exception {
        // Twelve accident copies plus the seed's three make 15 accident policies, paged 10 at a
        // time.
        addPolicies(12, "ahhs");
        AllPolicyNew2Activity screen = openFromMenu(signedInMenu(USER), 0, AllPolicyNew2Activity.class);
        final AccidentOrderFragment accident = (AccidentOrderFragment) screen.fragments.get(0);
        assertTrue(Screens.idleUntil(() -> accident.policies.size() == 10));
        assertEquals("加载更多", footer(accident.listView).getText().toString());

        footer(accident.listView).performClick();
        // The second page adds the remaining 5, and the last one appended is the twelfth copy.
        assertTrue(Screens.idleUntil(() -> accident.policies.size() == 15));
        assertEquals("附加意外险11", accident.policies.get(14).productName);
        assertEquals("没有更多数据", footer(accident.listView).getText().toString());

        // pulled down: page 1 anew, as the server has it now
        InsurerServer.data().list("policies").remove(0);
        pullDown(accident.listView);
        // With P1 removed, a refresh starts again at page 1, so the list holds 10 policies
        // beginning with P2 and the footer offers more again.
        assertTrue(Screens.idleUntil(() -> accident.policies.size() == 10 && accident.policies.get(0).id.equals("P2")));
        assertEquals("加载更多", footer(accident.listView).getText().toString());
    }

    @Test
    public void theListsAnswerAnOldTicketNoTicketAndNoPolicies() {
        // an old ticket: the session is checked anew and the list loads
        MainActivity main = signedInMenu(USER);
        InsurerServer.data().expireTicket(CryptoPrefs.getDecrypted(main, "pa18_user_ticket", ""));
        final AllPolicyNew2Activity screen = openFromMenu(main, 0, AllPolicyNew2Activity.class);
        final AccidentOrderFragment accident = (AccidentOrderFragment) screen.fragments.get(0);
        assertTrue(Screens.idleUntil(() -> accident.policies.size() == 3));
        // The server's request log shows the session was checked again before the list loaded.
        assertTrue(InsurerServer.data().requests().stream().anyMatch(r -> r.contains("checkStatus")));

        // a user without policies: 暂无记录 (a current ticket: two lists renewing one old ticket at once may keep replacing each other's)
        CryptoPrefs.saveEncrypted(main, "userName", "lina2015");
        CryptoPrefs.saveEncrypted(main, "accessToken", Sessions.accessToken("lina2015"));
        CryptoPrefs.saveEncrypted(main, "pa18_user_ticket", Sessions.ticket("lina2015"));
        // A fresh screen is built so that its lists read the newly stored user, token and ticket.
        AllPolicyNew2Activity empty = Robolectric.buildActivity(AllPolicyNew2Activity.class).setup().get();
        final AutoPolicyFragment auto = (AutoPolicyFragment) empty.fragments.get(1);
        final AccidentOrderFragment none = (AccidentOrderFragment) empty.fragments.get(0);
        // both lists have answered before the ticket is changed below
        assertTrue(Screens.idleUntil(() -> auto.emptyView.getVisibility() == View.VISIBLE
                && none.emptyView.getVisibility() == View.VISIBLE));
        assertEquals("暂无记录", auto.emptyView.getText().toString());
        assertEquals(View.GONE, auto.listView.getVisibility());

        // no ticket the server knows: the login
        CryptoPrefs.saveEncrypted(main, "pa18_user_ticket", "unknown");
        // The stored ticket is unknown to the server, so the new screen's lists are expected to
        // send the user to the login.
        final AllPolicyNew2Activity again = Robolectric.buildActivity(AllPolicyNew2Activity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> {
            Intent next = shadowOf(again).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        }));
    }

    @Test
    public void bindAsksAgainAndBackClosesTheMenu() {
        MainActivity main = signedInMenu(USER);
        AllPolicyNew2Activity policies = openFromMenu(main, 0, AllPolicyNew2Activity.class);
        MyNewOrder1Activity orders = openFromMenu(main, 1, MyNewOrder1Activity.class);
        // The same bind and back checks are run on the policy screen and on the order screen.
        for (Activity screen : new Activity[] { policies, orders }) {
            // Clearing band first shows that the bind tap is what stores it again.
            screen.getSharedPreferences("setting", 0).edit().putString("band", "").commit();
            screen.findViewById(R.id.bindTextView).performClick();
            assertEquals("band", screen.getSharedPreferences("setting", 0).getString("band", ""));
            assertEquals(CheckPersonActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

            // The first screen's back tap closes the menu, so it is reopened before the second
            // screen is checked.
            if (!menu(main).isMenuShowing()) {
                main.findViewById(R.id.footLayout).performClick();
                Screens.pass(500);
            }
            assertTrue(menu(main).isMenuShowing());
            // The back tap both finishes the list screen and closes the main screen's side menu.
            screen.findViewById(R.id.LinBack).performClick();
            Screens.pass(500);
            assertTrue(screen.isFinishing());
            assertFalse(menu(main).isMenuShowing());
        }
    }

    @Test
    public void rowButtonsOpenTheCardPageOrAskForThePolicy() {
        AllPolicyNew2Activity screen = openFromMenu(signedInMenu(USER), 0, AllPolicyNew2Activity.class);
        final AccidentOrderFragment accident = (AccidentOrderFragment) screen.fragments.get(0);
        assertTrue(Screens.idleUntil(() -> accident.listView.getChildCount() == 5));
        // Row 2, the card, labels its button 查看详情; its page is started through the application, so
        // the intent is read there.
        View cardButton = row(accident.listView, 2).findViewById(R.id.btnDetail);
        assertEquals("查看详情", ((TextView) cardButton).getText().toString());
        cardButton.performClick();
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SuipingActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(card.getStringExtra("url").startsWith(InsurerServer.root() + "m/suiping/detail.html?policyNo="));

        // 查看保单 asks the shop for the policy (the e-policy chain follows from its answer)
        row(accident.listView, 0).findViewById(R.id.btnDetail).performClick();
        assertTrue(Screens.idleUntil(() -> InsurerServer.data().requests().stream()
                .anyMatch(r -> r.startsWith("GET ") && r.contains("commodityNo=P1") && r.contains("type=detail"))));
    }
}
