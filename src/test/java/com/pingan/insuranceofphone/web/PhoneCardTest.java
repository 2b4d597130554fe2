/*
 * Follows the phone card path. WebActivity posts the device id and market codes to the card page.
 * When the page reports an order number through its insurance bridge, WebActivity starts
 * DayotelActivity and finishes. DayotelActivity posts again to the order page and answers its
 * client bridge. PostingWebView replaces Robolectric's WebView shadow so that each postUrl leaves
 * its URL and body in static fields; tests read them after building a screen, and a later post
 * overwrites them. device sets a fixed device id before each test, so the imei in every posted
 * body is known.
 */
package com.pingan.insuranceofphone.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** The phone card that the main screen's 自助卡 opens: the card page, then the order's page with its bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCardTest.PostingWebView.class)
public class PhoneCardTest {
    /** Robolectric's WebView keeps no POST: this one keeps the last. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static, so they hold the latest post made by any WebView in the process.
         */
        static String url;
        static String body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostingWebView.url = url;
            // The body is decoded as UTF-8 so it can be compared with the expected form string.
            PostingWebView.body = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Before
    public void device() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
    }

    /** WebActivity as InsuranceOfPhoneSDK.startVerify opens it after initSDK("BXSCZZK", null). */
    static WebActivity cardPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("primaryMarket", "BXSCZZK").putExtra("secondMarket", (String) null);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void theCardPagePostsTheDeviceAndOpensTheOrdersPage() {
        WebActivity card = cardPage();
        assertEquals(card.getString(R.string.initUrl), PostingWebView.url);
        assertEquals("imei=860000000000017&primaryMarket=BXSCZZK&secondMarket=null", PostingWebView.body);

        ((WebActivity) shadowOf(card.wvDayo).getJavascriptInterface("insurance")).getOrderNo("T1001");
        // Screens.pass(0) runs pending work before the started intent is read.
        Screens.pass(0);
        Intent order = shadowOf(card).getNextStartedActivity();
        assertEquals(DayotelActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("T1001", order.getStringExtra("tradeno"));
        assertEquals("BXSCZZK", order.getStringExtra("primaryMarket"));
        assertTrue(card.isFinishing());

        // A second card page checks the title bar's left button, which finishes it.
        WebActivity again = cardPage();
        again.findViewById(R.id.bt_left).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theOrdersPageLightsTheScreenForItsCodeAndShowsItAgainOnPause() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayotelActivity.class)
                .putExtra("tradeno", "T1001").putExtra("primaryMarket", "BXSCZZK").putExtra("secondMarket", (String) null);
        org.robolectric.android.controller.ActivityController<DayotelActivity> controller =
                Robolectric.buildActivity(DayotelActivity.class, intent).setup();
        DayotelActivity order = controller.get();
        assertEquals(order.getString(R.string.loginUrl), PostingWebView.url);
        // Unlike the card page's body, the order page's body carries tradeno and type=1, and it
        // has no secondMarket.
        assertEquals("imei=860000000000017&tradeno=T1001&type=1&primaryMarket=BXSCZZK", PostingWebView.body);
        DayotelActivity client = (DayotelActivity) shadowOf(order.wvDayo).getJavascriptInterface("client");

        // setBrightness sets the window to full brightness 1.0. resetBrightness sets it to
        // savedBrightness scaled from 0–255 to 0–1, so 128 gives about 0.502.
        client.setBrightness();
        Screens.pass(0);
        assertEquals(1f, order.getWindow().getAttributes().screenBrightness, 0.001f);
        client.resetBrightness();
        Screens.pass(0);
        assertEquals(order.savedBrightness / 255f, order.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(View.VISIBLE, order.topLayout.getVisibility());

        // a link to another site opens outside, away from the bridge; one on the card's site stays here
        WebViewClient links = shadowOf(order.wvDayo).getWebViewClient();
        // true means the WebView does not load the link itself; the app starts an ACTION_VIEW for
        // the URL instead.
        assertTrue(links.shouldOverrideUrlLoading(order.wvDayo, "https://other.example/pay.html"));
        Intent outside = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/pay.html", outside.getDataString());
        // The URL keeps loginUrl's scheme and host and changes only the path, so the client treats
        // it as on the card's site.
        String qrPage = Uri.parse(order.getString(R.string.loginUrl)).buildUpon().path("/phonecard/qr.do").toString();
        links.shouldOverrideUrlLoading(order.wvDayo, qrPage);
        assertEquals(qrPage, shadowOf(order.wvDayo).getLastLoadedUrl());
        // No activity was started, because the on-site link was loaded in place.
        assertNull(shadowOf(order).getNextStartedActivity());

        // With position "1" set, pausing the activity calls the page's goQr and hides topLayout.
        client.setPosition("1");
        controller.pause();
        Screens.pass(0);
        assertEquals("javascript:goQr()", shadowOf(order.wvDayo).getLastLoadedUrl());
        assertEquals(View.GONE, order.topLayout.getVisibility());
        client.toBack();
        assertTrue(order.isFinishing());
    }
}
