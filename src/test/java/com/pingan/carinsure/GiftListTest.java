/*
 * Tests for the gift list opened from the side menu of a logged-in main screen. They check the
 * page URL it loads, the cookies it sets for the server's base URL, and that its back closes both
 * the page and the menu underneath. With no active network, a bundled error page loads instead,
 * and the hardware back closes it in the same way. The two helpers are shared: one builds the
 * logged-in screen with its menu open, the other taps the menu entry and builds the activity it
 * starts.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.wxapi.GiftListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** The gift list (wxapi.GiftListActivity) opened by 我的红包 in the side menu. */
@RunWith(RobolectricTestRunner.class)
public class GiftListTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** A logged-in main screen, its menu open. */
    static MainActivity loggedInWithTheMenuOpen() {
        // This first screen only serves as a Context for saving the credentials; the second screen
        // is the one that reads them and logs in.
        MainActivity first = Screens.mainScreen();
        CryptoPrefs.saveEncrypted(first, "userName", "13800138000");
        CryptoPrefs.saveEncrypted(first, "accessToken", Sessions.accessToken("13800138000"));
        final MainActivity main = Screens.mainScreen();
        // Logging in swaps the access token for a ticket over the network, so the helper waits
        // until the ticket is stored.
        assertTrue(Screens.idleUntil(() -> !CryptoPrefs.getDecrypted(main, "pa18_user_ticket", "").isEmpty()));
        // A tap on the foot bar slides the menu open, and the 500 ms pass lets that animation
        // finish before it is checked.
        main.footLayout.performClick();
        Screens.pass(500);
        assertTrue(main.slidingMenu.isMenuShowing());
        return main;
    }

    /** 我的红包 tapped in the menu; the gift list it starts. */
    static GiftListActivity openGifts(MainActivity main) {
        ListView items = (ListView) SideMenuTest.menuView(main, R.id.meListView);
        // Position 2 of the menu list is the gift entry; performItemClick takes the row view, its
        // position and its id.
        items.performItemClick(items.getChildAt(2), 2, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The type extra is dynamic, which turns up again as type=dynamic in the page URL.
        assertEquals("dynamic", next.getStringExtra("type"));
        return Robolectric.buildActivity(GiftListActivity.class, next).setup().get();
    }

    @Test
    public void theMenuOpensTheGiftPageWithTheUsersCookiesAndItsBackClosesTheMenu() {
        MainActivity main = loggedInWithTheMenuOpen();
        GiftListActivity gifts = openGifts(main);
        WebView page = (WebView) gifts.findViewById(R.id.webview);
        // The URL is the coupons address plus the channel code as mediasource and the type from
        // the intent.
        assertEquals(ApiUrls.couponsUrl + "?mediasource=" + ServerConfig.channelCode + "&type=dynamic", shadowOf(page).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(ServerConfig.baseUrl);
        // Passing the cookie string as the assert message prints every cookie when a check fails.
        assertTrue(cookies, cookies.contains("pa18_user_ticket=" + CryptoPrefs.getDecrypted(gifts, "pa18_user_ticket", "")));
        assertTrue(cookies, cookies.contains("loginMobile=13800138000"));
        assertTrue(cookies, cookies.contains("deviceToken=" + AppHelper.getDeviceId2(gifts)));
        assertTrue(cookies, cookies.contains("versionCode=1.0"));

        // The back row finishes the gift screen and also closes the main screen's menu, which the
        // 500 ms pass lets settle.
        gifts.findViewById(R.id.LinBack).performClick();
        Screens.pass(500);
        assertTrue(gifts.isFinishing());
        assertFalse(main.slidingMenu.isMenuShowing());
    }

    @Test
    public void offlineTheGiftPageShowsTheNetworkErrorPageWhichBackCloses() {
        MainActivity main = loggedInWithTheMenuOpen();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline; it is set before the gift screen is built, so
        // the screen sees it when it is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        GiftListActivity gifts = openGifts(main);
        WebView page = (WebView) gifts.findViewById(R.id.webview);
        assertEquals("file:///android_asset/networkException/404.html", shadowOf(page).getLastLoadedUrl());
        // The hardware back, not the title's back row, closes the error page.
        gifts.onBackPressed();
        Screens.pass(500);
        assertTrue(gifts.isFinishing());
        assertFalse(main.slidingMenu.isMenuShowing());
    }
}
