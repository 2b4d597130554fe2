/*
 * Drives NewMainActivity through Robolectric against InsurerServer, which starts once for the
 * class and is reset after each test. The static helpers reach into the activity's fragments list
 * by index (0 home, 1 insurance types, 2 mine) and into the home fragment's views, so they depend
 * on that list's order. Started screens are read back from the application's shadow one at a time.
 * Each next() call consumes one started intent and returns null when none is left, which is how
 * the tests prove that a tap opened nothing.
 */
package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pingan.carinsure.ProductListTest;
import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.InsuranceLauncher;
import com.pingan.carinsure.wxapi.GiftListActivity;
import com.pingan.mobilecarinsure.main.CoreInsuredActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** The other version's main screen (opened by intent): its three tabs home, insurance types and mine. */
@RunWith(RobolectricTestRunner.class)
public class NewMainTest {
    /**
     * Starts the shared server before any test opens a screen that loads from it.
     */
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    /**
     * Runs after every test, so a later test starts from the server's reset state rather than from
     * the edits and requests of earlier ones.
     */
    @After
    public void reset() {
        InsurerServer.reset();
    }

    /**
     * setup() runs create, start, resume and visible, so the fragments and their views exist by
     * the time the helpers below read them.
     */
    static NewMainActivity open() {
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /**
     * Casts index 0 of fragments to HomeFragment; if that list were reordered, this cast and the
     * two below would throw ClassCastException.
     */
    static HomeFragment home(NewMainActivity main) {
        return (HomeFragment) main.fragments.get(0);
    }

    static InsuranceListFragment types(NewMainActivity main) {
        return (InsuranceListFragment) main.fragments.get(1);
    }

    static MineFragment mine(NewMainActivity main) {
        return (MineFragment) main.fragments.get(2);
    }

    /**
     * Casts the banner gallery's view to ViewPager, which the tests use for its adapter count,
     * current page and children.
     */
    static ViewPager banners(NewMainActivity main) {
        return (ViewPager) home(main).bannerGallery.galleryView;
    }

    /**
     * Looks the list up through the home fragment's own view, which is null until that view
     * exists, so call this only on a screen built by open().
     */
    static ListView products(NewMainActivity main) {
        return (ListView) home(main).getView().findViewById(R.id.fashion_insurance);
    }

    /**
     * Pops the next activity intent started anywhere in the application, or returns null when none
     * is queued.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Dispatches both halves of a back key press, ACTION_DOWN and then ACTION_UP, as a real press
     * would arrive.
     */
    static void back(NewMainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theTabsSwitchThePagesAndBackTwiceLeaves() {
        final NewMainActivity main = open();
        // The first radio button must start checked with the pager on page 0. Clicking
        // rb_insurance, rb_mine and rb_shouye in turn must show pages 1, 2 and 0.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_shouye)).isChecked());
        assertEquals(0, main.contentViewPager.getCurrentItem());
        main.findViewById(R.id.rb_insurance).performClick();
        assertEquals(1, main.contentViewPager.getCurrentItem());
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(2, main.contentViewPager.getCurrentItem());
        main.findViewById(R.id.rb_shouye).performClick();
        assertEquals(0, main.contentViewPager.getCurrentItem());

        // The first back press only shows the exit toast and leaves the activity running. The
        // second must finish it, and the status Screens.exitStatus captures from that press must
        // be 0.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertEquals(Integer.valueOf(0), Screens.exitStatus(() -> back(main)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theHomeTabShowsBannersAndRecommendedProductsAndOpensThem() {
        final NewMainActivity main = open();
        // Waits for both loads: the banner adapter must hold 2 pages and the product list 3 rows,
        // which the row checks below read by position.
        assertTrue(Screens.idleUntil(() -> banners(main).getAdapter().getCount() == 2 && products(main).getCount() == 3));
        assertEquals(List.of("境内旅游意外险", "国内旅行意外、医疗保障"), ProductListTest.row(products(main), 0));
        assertEquals(List.of("综合意外险", "全年意外保障"), ProductListTest.row(products(main), 1));
        assertEquals(List.of("车险报价", "三分钟算出保费"), ProductListTest.row(products(main), 2));

        // the banners turn by themselves; a tap opens the banner's link
        Screens.pass(4100);
        // After 4100 ms of clock, the gallery must have turned exactly once, from page 0 to page
        // 1.
        assertEquals(1, banners(main).getCurrentItem());
        // Finds the tapped banner by content description among the pager's laid-out children
        // rather than by child index. If no child matches, nothing is clicked, next() returns null
        // and the test fails at getComponent.
        for (int i = 0; i < banners(main).getChildCount(); i++) {
            if ("假期出游 一份安心".equals(banners(main).getChildAt(i).getContentDescription())) {
                banners(main).getChildAt(i).performClick();
            }
        }
        Intent opened = next();
        assertEquals(InsuranceActivity.class.getName(), opened.getComponent().getClassName());
        // The banner's link is expected under the server's root, with activity=travel as its
        // query.
        assertEquals(InsurerServer.root() + "u/uportal/uportal/baoxianapp_v2/index.html?activity=travel", opened.getStringExtra("url"));

        ListView rows = products(main);
        // performItemClick takes the row view, position and id. Position 1 is the second row,
        // 综合意外险, which must open InsuranceActivity with the URL built for product code MP02000201
        // and the product's name.
        rows.performItemClick(ProductListTest.rowView(rows, 1), 1, 1);
        opened = next();
        assertEquals(InsuranceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(InsuranceLauncher.buildInsuranceUrl(main, "MP02000201"), opened.getStringExtra("url"));
        assertEquals("综合意外险", opened.getStringExtra("productName"));
        // Row 2 goes elsewhere: CarInsuranceActivity, with the channel id and noheader=1 appended
        // to the quote URL.
        rows.performItemClick(ProductListTest.rowView(rows, 2), 2, 2);
        opened = next();
        assertEquals(CarInsuranceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ApiUrls.insureOfferCustomerUrl + AppHelper.getChannelId(main) + "&noheader=1", opened.getStringExtra("url"));

        // 更多: the insurance types tab
        home(main).getView().findViewById(R.id.more).performClick();
        // 更多 must switch the bottom tab as well as the page: rb_insurance checked and the pager on
        // page 1.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_insurance)).isChecked());
        assertEquals(1, main.contentViewPager.getCurrentItem());
    }

    @Test
    public void theTypesTabOpensWhatEachTypeNames() {
        final NewMainActivity main = open();
        final InsuranceListFragment types = types(main);
        assertTrue(Screens.idleUntil(() -> types.listView.getCount() == 6));
        // the last row shows its texts, its separators hidden
        assertEquals(List.of("家庭财产险", "守护您的家"), ProductListTest.row(types.listView, 5));
        assertEquals(View.INVISIBLE, ProductListTest.rowView(types.listView, 5).findViewById(R.id.line).getVisibility());
        // These are the rows tapped, in order. Row 3 is not among them, so opened[3] holds row 4's
        // screen and opened[4] holds row 5's.
        int[] rows = { 0, 1, 2, 4, 5 };
        Intent[] opened = new Intent[rows.length];
        for (int i = 0; i < rows.length; i++) {
            types.lastClickTime -= 2001; // as if 2 s had passed (the debounce reads the wall clock)
            types.listView.performItemClick(ProductListTest.rowView(types.listView, rows[i]), rows[i], rows[i]);
            opened[i] = next();
            // a second tap within 2 s opens nothing
            types.listView.performItemClick(ProductListTest.rowView(types.listView, 0), 0, 0);
            assertNull(next());
        }
        // The expected screens by row are: 0 WeLikeActivity; 1 CoreInsuredActivity with the
        // channel code as mediaSource; 2 MappProductListActivity of type TRAVEL_INSURE; 4 a
        // WebActivity named by its class name string; 5 InsuranceActivity with a product-code URL
        // and a title.
        assertEquals(WeLikeActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(CoreInsuredActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals(ServerConfig.channelCode, opened[1].getStringExtra("mediaSource"));
        assertEquals(MappProductListActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals("TRAVEL_INSURE", opened[2].getStringExtra("insuranceType"));
        assertEquals("com.pingan.insuranceofphone.web.WebActivity", opened[3].getComponent().getClassName());
        assertEquals(InsuranceActivity.class.getName(), opened[4].getComponent().getClassName());
        assertEquals(InsurerServer.root() + "u/uportal/uportal/baoxianapp/index.html?productcode=MPAY007&mediasource="
                + ServerConfig.channelCode, opened[4].getStringExtra("url"));
        assertEquals("家庭财产险", opened[4].getStringExtra("title"));
    }

    @Test
    public void offlineTheTabsShowWhatTheyKeptAndTheTypesLoadWhenTheNetworkComesBack() {
        // With the network off, the first screen must show the network error toast and an empty
        // types list. Turning the network on must then fill that same screen's list to 6 rows
        // without reopening it.
        ProductListTest.online(false);
        final NewMainActivity first = open();
        Screens.pass(500);
        assertTrue(ShadowToast.showedToast("网络异常，请检查网络后重试"));
        assertEquals(0, types(first).listView.getCount());
        ProductListTest.online(true);
        assertTrue(Screens.idleUntil(() -> types(first).listView.getCount() == 6));

        // online, the home tab keeps its banners and products
        final NewMainActivity second = open();
        // This second, online screen is the one whose home data the third, offline screen is
        // expected to show.
        assertTrue(Screens.idleUntil(() -> banners(second).getAdapter().getCount() == 2 && products(second).getCount() == 3));

        ProductListTest.online(false);
        // Clears the toast record, so the check below can only pass on a toast from the third
        // screen.
        ShadowToast.reset();
        NewMainActivity third = open();
        Screens.pass(500);
        assertTrue(ShadowToast.showedToast("网络异常，请检查网络后重试"));
        // Offline, the third screen still shows 2 banners, 3 products with the same first row and
        // all 6 types, so all three come from what earlier screens kept.
        assertEquals(2, banners(third).getAdapter().getCount());
        assertEquals(List.of("境内旅游意外险", "国内旅行意外、医疗保障"), ProductListTest.row(products(third), 0));
        assertEquals(3, products(third).getCount());
        assertEquals(6, types(third).listView.getCount());
        // a type tap offline: the toast, no screen
        ShadowToast.reset();
        types(third).listView.performItemClick(ProductListTest.rowView(types(third).listView, 2), 2, 2);
        assertTrue(ShadowToast.showedToast("网络异常，请检查网络后重试"));
        assertNull(next());
    }

    @Test
    public void loggedOutTheMineTabAsksForTheLoginThenShowsTheUser() {
        NewMainActivity main = open();
        MineFragment tab = mine(main);
        // Half a second lets the mine tab settle. Logged out, it must show the default name, the
        // login prompt and the touxiang drawable.
        Screens.pass(500);
        assertEquals("示例应用", tab.nameView.getText().toString());
        assertEquals("请先登录", tab.loginView.getText().toString());
        assertEquals(R.drawable.touxiang, shadowOf(tab.avatar.getDrawable()).getCreatedFromResId());
        ShadowActivity.IntentForResult login = null;
        // Each of these six entries, tapped while logged out, must start LoginActivity for a
        // result. The loop leaves login holding the last request, the one from the message entry.
        for (int id : new int[] { R.id.ziliao, R.id.insurancepolicy, R.id.insuranceorder, R.id.discountpaper,
                R.id.commonassureder, R.id.message }) {
            tab.getView().findViewById(id).performClick();
            login = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            // Masks the request code to its low 16 bits, because the support library's
            // startActivityForResult from a fragment puts the fragment's index in the upper bits.
            assertEquals(200, login.requestCode & 0xffff);
        }
        // The settings entry needs no login: it starts CommonSettingActivity directly rather than
        // for a result.
        tab.getView().findViewById(R.id.setting).performClick();
        assertEquals(CommonSettingActivity.class.getName(), next().getComponent().getClassName());

        // the login stores the session and answers 201
        CryptoPrefs.saveEncrypted(main, "userName", "13800138000");
        CryptoPrefs.saveEncrypted(main, "accessToken", Sessions.accessToken("13800138000"));
        CryptoPrefs.saveEncrypted(main, "pa18_user_ticket", Sessions.ticket("13800138000"));
        // Delivering result 201 to the last login request must make the tab reload, until the name
        // reads 阿伟 with the avatar still touxiang.
        shadowOf(main).receiveResult(login.intent, 201, null);
        assertTrue(Screens.idleUntil(() -> "阿伟".equals(tab.nameView.getText().toString())));
        assertEquals(R.drawable.touxiang, shadowOf(tab.avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loggedInTheMineTabRenewsTheTicketShowsTheUserAndOpensTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        String ticket = Sessions.ticket("13800138000");
        Sessions.ticket("13800138000"); // renewed before the tab asks for the user info
        CryptoPrefs.saveEncrypted(app, "userName", "13800138000");
        CryptoPrefs.saveEncrypted(app, "accessToken", Sessions.accessToken("13800138000"));
        CryptoPrefs.saveEncrypted(app, "pa18_user_ticket", ticket);
        final NewMainActivity main = open();
        final MineFragment tab = mine(main);
        // The wait needs both the user's name and a stored ticket that differs from the one saved.
        // That difference proves the tab replaced the older ticket.
        assertTrue(Screens.idleUntil(() -> "阿伟".equals(tab.nameView.getText().toString())
                && !ticket.equals(CryptoPrefs.getDecrypted(app, "pa18_user_ticket", ""))));
        assertEquals("资料完整度20%", tab.loginView.getText().toString());

        tab.getView().findViewById(R.id.ziliao).performClick();
        // Logged in, the profile entry starts PersonActivity for a result. Its code is compared
        // whole, unlike the masked check in the logged-out test, so it must carry no upper bits.
        ShadowActivity.IntentForResult person = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PersonActivity.class.getName(), person.intent.getComponent().getClassName());
        assertEquals(200, person.requestCode);
        tab.getView().findViewById(R.id.insuranceorder).performClick();
        assertEquals(CheckPersonActivity.class.getName(), next().getComponent().getClassName());
        // The order entry also leaves policyOrOrder set to order in the setting preferences.
        assertEquals("order", main.getSharedPreferences("setting", 0).getString("policyOrOrder", ""));
        tab.getView().findViewById(R.id.discountpaper).performClick();
        assertEquals(GiftListActivity.class.getName(), next().getComponent().getClassName());
        tab.getView().findViewById(R.id.commonassureder).performClick();
        assertEquals(CommonInsuredActivity.class.getName(), next().getComponent().getClassName());
        tab.getView().findViewById(R.id.message).performClick();
        assertEquals(MessageCenterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aRefusedSessionIsClearedAndAnUnknownTicketKeepsTheDefaultName() {
        final Application app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", "13800138000");
        // The stored access token and ticket are values the server never issued.
        CryptoPrefs.saveEncrypted(app, "accessToken", "not-issued");
        CryptoPrefs.saveEncrypted(app, "pa18_user_ticket", "not-issued");
        NewMainActivity main = open();
        MineFragment tab = mine(main);
        // The wait ends when the sp_carinsure preferences are empty, meaning the session was
        // cleared, and the server has logged a getMappUserInfo.do request.
        assertTrue(Screens.idleUntil(() -> app.getSharedPreferences("sp_carinsure", 0).getAll().isEmpty()
                && InsurerServer.data().requests().stream().anyMatch(r -> r.contains("getMappUserInfo.do"))));
        // After a further 500 ms, the name must be empty and the second line must be the
        // completeness text.
        Screens.pass(500);
        assertEquals("", tab.nameView.getText().toString());
        assertEquals("资料完整度20%", tab.loginView.getText().toString());
    }
}
