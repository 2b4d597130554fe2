/*
 * Tests for the main screen on its own: the banner pager's automatic turning and links, the
 * insurance-type list and its 2-second tap debounce, the bars hidden and shown by scrolling, the
 * two-step guide overlay, the double back to exit, and reloading once the network returns. Time
 * moves only when Screens.pass or Screens.idleUntil runs the looper, so animations, timers and
 * server answers all wait on those calls. MainActivity keeps static flags, isRefreshing and
 * isInitialized, that outlive one activity, so tests either read them as they find them or set
 * them first. The server's type and product lists are changed before a screen is built, to make a
 * load fail partway.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.ui.MappProductListActivity;
import com.pingan.carinsure.ui.WeLikeActivity;
import com.pingan.mobilecarinsure.main.CoreInsuredActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;

/** The main screen's own jobs: banners, insurance types, scrolling, the guide overlay, back, the network. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** Scrolls the page through the given positions, then lets the bars' animations end. */
    static void scroll(MainActivity main, int... ys) {
        // Each scrollTo fires the scroll listener in turn, so the screen sees the direction: 10,
        // 30, 60 is down, and 40, 20, 0 is back up.
        for (int y : ys) {
            main.scrollView.scrollTo(0, y);
        }
        Screens.pass(500);
    }

    /**
     * Hidden means the title is moved up, the foot bar is moved down and the top padding is gone,
     * so the content starts at the top edge.
     */
    static boolean barsHidden(MainActivity main) {
        return main.titleBar.getTitileBg().getTranslationY() < 0 && main.footLayout.getTranslationY() > 0
                && main.scrollView.getPaddingTop() == 0;
    }

    /**
     * Shown means both bars are back in place and the top padding equals the title height, so no
     * content sits under the title.
     */
    static boolean barsShown(MainActivity main) {
        return main.titleBar.getTitileBg().getTranslationY() == 0 && main.footLayout.getTranslationY() == 0
                && main.scrollView.getPaddingTop() == main.titleBar.getHeight();
    }

    @Test
    public void bannersTurnByThemselvesAndOpenTheirLink() {
        MainActivity main = Screens.mainScreen();
        ViewPager banners = (ViewPager) main.adGallery.galleryView;
        assertEquals(0, banners.getCurrentItem());
        // 4100 ms of looper time give exactly one automatic turn, from item 0 to item 1.
        Screens.pass(4100);
        assertEquals(1, banners.getCurrentItem());
        // The banner is found by its content description, so it does not matter which child index
        // the pager gave it.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if ("假期出游 一份安心".equals(banners.getChildAt(i).getContentDescription())) {
                banners.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InsuranceActivity.class.getName(), opened.getComponent().getClassName());
        // A banner opens its link in InsuranceActivity, with the banner's text as the title extra.
        assertEquals(InsurerServer.root() + "u/uportal/uportal/baoxianapp_v2/index.html?activity=travel", opened.getStringExtra("url"));
        assertEquals("假期出游 一份安心", opened.getStringExtra("title"));
    }

    @Test
    public void aServerErrorLeavesTheTypesToReload() {
        // an entry that is no object makes the server's list fail (HTTP 500)
        InsurerServer.data().list("insuranceTypes").put("broken");
        // The types' load fails on the server, so isRefreshing is left set to ask for a reload, no
        // rows are shown and the loading dialog is dismissed.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> MainActivity.isRefreshing));
        assertEquals(0, main.insuranceList.getChildCount());
        assertFalse(main.loadingDialog.isShowing());
    }

    @Test
    public void aTypeMissingAFieldLeavesTheTypesBeforeItShown() {
        // the second type has no colour: reading the list stops there
        InsurerServer.data().list("insuranceTypes").optJSONObject(1).remove("color");
        // The flag is read before the screen is built, because a type failing partway through
        // should leave it as it was.
        boolean refreshing = MainActivity.isRefreshing;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Exactly one row appears: the first type was read before reading stopped at the second.
        assertTrue(Screens.idleUntil(() -> main.insuranceList.getChildCount() == 1));
        assertEquals(refreshing, MainActivity.isRefreshing);
    }

    @Test
    public void aTypeTapOpensItsScreen() {
        MainActivity main = Screens.mainScreen();
        Intent[] opened = new Intent[6];
        for (int row = 0; row < 6; row++) {
            // The shift is 2001 ms rather than 2000, so each first tap is past the debounce even
            // if the boundary is exclusive.
            main.lastTime -= 2001; // as if 2 s had passed (the debounce reads the wall clock)
            main.insuranceList.performItemClick(main.insuranceList.getChildAt(row), row, row);
            opened[row] = shadowOf(main).getNextStartedActivity();
            // a second tap within 2 s opens nothing
            main.insuranceList.performItemClick(main.insuranceList.getChildAt(0), 0, 0);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // Row 0 opens the hot list; row 1 opens the car quote with the channel code as
        // mediaSource; rows 2 and 3 open the product list for their type code.
        assertEquals(WeLikeActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(CoreInsuredActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals(ServerConfig.channelCode, opened[1].getStringExtra("mediaSource"));
        assertEquals(MappProductListActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals("TRAVEL_INSURE", opened[2].getStringExtra("insuranceType"));
        assertEquals("ACCIDENT_INSURE", opened[3].getStringExtra("insuranceType"));
        // 自助卡: the phone card's own screen
        assertEquals("com.pingan.insuranceofphone.web.WebActivity", opened[4].getComponent().getClassName());
        assertEquals("BXSCZZK", opened[4].getStringExtra("primaryMarket"));
        // Row 5 opens a product page by URL, with the product code and the channel code in its
        // query.
        assertEquals(InsuranceActivity.class.getName(), opened[5].getComponent().getClassName());
        assertEquals(InsurerServer.root() + "u/uportal/uportal/baoxianapp/index.html?productcode=MPAY007&mediasource="
                + ServerConfig.channelCode, opened[5].getStringExtra("url"));
        assertEquals("家庭财产险", opened[5].getStringExtra("title"));
    }

    @Test
    public void scrollingHidesTheBarsAndScrollingBackShowsThem() {
        MainActivity main = Screens.mainScreen();
        scroll(main, 10, 30, 60);
        assertTrue(barsHidden(main));
        scroll(main, 40, 20, 0);
        assertTrue(barsShown(main));
    }

    @Test
    public void theGuideOverlayTakesTwoStepsThenNeverComesBack() {
        MainActivity main = Screens.mainScreen();
        // A first main screen shows the guide overlay.
        assertEquals(View.VISIBLE, main.floatLayout.getVisibility());
        // The first press swaps the first image for the second and changes the tip; the second
        // press hides the whole overlay.
        main.findViewById(R.id.knowButton).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.floatImage1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.floatImage2).getVisibility());
        assertTrue(main.tipText.getText().toString().endsWith("即可进入会员中心"));
        main.findViewById(R.id.knowButton).performClick();
        assertEquals(View.GONE, main.floatLayout.getVisibility());
        // A newly built main screen no longer shows the overlay, so the fact that the guide was
        // seen outlives the activity.
        assertEquals(View.GONE, Screens.mainScreen().floatLayout.getVisibility());
    }

    static void back(MainActivity main) {
        // A full press is sent, down then up, in the same order as the hardware key.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        final MainActivity main = Screens.mainScreen();
        back(main);
        // The first back only warns with a toast and leaves the screen open.
        assertEquals("再按一次退出保险商城", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second back within 2 s ends the process; exitStatus runs the press and returns the
        // exit status, which is 0.
        assertEquals(Integer.valueOf(0), Screens.exitStatus(() -> back(main)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theNetworkComingBackReloadsWhatFailed() {
        // a main screen of an earlier test, never destroyed, may have left the flag set
        MainActivity.isInitialized = false;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is taken away before the screen is built, so its first loads fail and show
        // the no-network message.
        shadowOf(cm).setActiveNetworkInfo(null);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.pass(500);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.exception_code_8)));
        assertEquals(0, main.insuranceList.getChildCount());
        // Neither the insurance types nor the banners loaded.
        assertTrue(main.ads.isEmpty());

        // A connected wifi network followed by a connectivity broadcast tells the screen's
        // receiver to retry the failed loads: 6 types and 2 banners come in.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Screens.idleUntil(() -> main.insuranceList.getChildCount() == 6
                && ((ViewPager) main.adGallery.galleryView).getAdapter().getCount() == 2));
    }
}
