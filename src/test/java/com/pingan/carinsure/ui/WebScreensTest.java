/*
 * Tests the app's web-based screens by building them with Robolectric and calling the installed
 * WebViewClient and WebChromeClient directly through ShadowWebView. For each screen it checks the
 * first URL loaded, how titles and progress from the page update the title bar and progress bar,
 * and which links the screen takes over. It also checks how JavaScript alerts are shown and
 * answered and how back navigation closes the screen. The stub server is started once and reset
 * after each test, and alertResult lets a test see whether an alert was answered.
 */
package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.InsurerServer;

/** The other web screens: the car quote page, the plain web page, the give-insurance page, and the broken-screen and contacts screens. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * The asset page the car screen loads after a load error.
     */
    private static final String ERROR_PAGE = "file:///android_asset/networkException/404.html";

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** A page's alert result that records whether it was confirmed. */
    static JsResult alertResult(final boolean[] confirmed) {
        // The receiver runs when the result completes, by confirm or by cancel, so the flag shows
        // the dialog answered the page.
        return new JsResult(result -> confirmed[0] = true);
    }

    @Test
    public void theCarQuotePageFollowsItsLinksAndGoesBackToItsStart() {
        // the extras a product tap of code 00000 gives
        String start = ApiUrls.insureOfferCustomerUrl + AppHelper.getChannelId(RuntimeEnvironment.getApplication()) + "&noheader=1";
        // The start URL is the quote address with the channel id and "&noheader=1" appended. The
        // back steps below compare against this exact string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarInsuranceActivity.class).putExtra("url", start)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        CarInsuranceActivity car = Robolectric.buildActivity(CarInsuranceActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(car.webView);
        assertEquals(start, web.getLastLoadedUrl());
        // Until the page sends a title, the title bar shows the app name.
        assertEquals(car.getString(R.string.app_name), car.titleBar.getTitleText().getText().toString());
        web.getWebChromeClient().onReceivedTitle(car.webView, "车险报价");
        assertEquals("车险报价", car.titleBar.getTitleText().getText().toString());
        web.getWebChromeClient().onProgressChanged(car.webView, 40);
        // progressBar is static on CarInsuranceActivity. Below 100 it is shown with the value, and
        // at 100 it is hidden.
        assertEquals(View.VISIBLE, CarInsuranceActivity.progressBar.getVisibility());
        assertEquals(40, CarInsuranceActivity.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(car.webView, 100);
        assertEquals(View.GONE, CarInsuranceActivity.progressBar.getVisibility());

        // tel: dials, http(s) loads here, other schemes are dropped
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(car.webView, "tel:95511"));
        Intent dial = shadowOf(car).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95511", dial.getDataString());
        String quote = InsurerServer.root() + "u/uportal/insure/quote.html";
        // An http(s) link is also taken over, but it is loaded into the same web view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(car.webView, quote));
        assertEquals(quote, web.getLastLoadedUrl());
        // Any other scheme is taken over too, yet it is neither loaded nor started: the last URL
        // stays the quote page and no activity is queued.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(car.webView, "weixin://dl/business"));
        assertEquals(quote, web.getLastLoadedUrl());
        assertNull(shadowOf(car).getNextStartedActivity());

        // an alert: one button, which lets the page go on
        boolean[] confirmed = { false };
        // This page's alert is the app's own dialog: its positive button is hidden, and the
        // neutral one confirms the result.
        assertTrue(web.getWebChromeClient().onJsAlert(car.webView, quote, "请填写车牌号", alertResult(confirmed)));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, alert.findViewById(R.id.cd_positive).getVisibility());
        alert.findViewById(R.id.cd_neutral).performClick();
        assertTrue(confirmed[0]);

        // back: in the history until the start URL, which closes
        web.pushEntryToHistory(start);
        web.pushEntryToHistory(quote);
        car.findViewById(R.id.LinBack).performClick();
        assertEquals(start, car.webView.getUrl());
        assertFalse(car.isFinishing());
        car.onBackPressed();
        assertTrue(car.isFinishing());
    }

    @Test
    public void aLoadErrorOnTheCarPageShowsTheErrorPageWhichBackCloses() {
        String start = ApiUrls.insureOfferCustomerUrl + AppHelper.getChannelId(RuntimeEnvironment.getApplication()) + "&noheader=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarInsuranceActivity.class).putExtra("url", start);
        CarInsuranceActivity car = Robolectric.buildActivity(CarInsuranceActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(car.webView);
        // A host lookup failure clears the cache and loads the asset error page, and back from
        // there finishes the screen.
        web.getWebViewClient().onReceivedError(car.webView, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "no host", start);
        assertTrue(web.wasClearCacheCalled());
        assertEquals(ERROR_PAGE, web.getLastLoadedUrl());
        car.onBackPressed();
        assertTrue(car.isFinishing());
    }

    @Test
    public void thePlainWebPageShowsItsTitleProgressAndAlerts() {
        String url = InsurerServer.root() + "u/uportal/about.html";
        // The title extra is shown until the page reports its own title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("url", url).putExtra("title", "关于我们");
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("关于我们", page.titleBar.getTitleText().getText().toString());
        web.getWebChromeClient().onReceivedTitle(page.webView, "保险商城");
        assertEquals("保险商城", page.titleBar.getTitleText().getText().toString());
        web.getWebChromeClient().onProgressChanged(page.webView, 30);
        assertEquals(30, page.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());

        String link = InsurerServer.root() + "u/uportal/terms.html";
        // Links on the plain page load in place.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, link));
        assertEquals(link, web.getLastLoadedUrl());
        boolean[] confirmed = { false };
        assertTrue(web.getWebChromeClient().onJsAlert(page.webView, link, "已复制", alertResult(confirmed)));
        // Here the alert is a standard AlertDialog titled 温馨提示, and its positive button 确定
        // confirms the result.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", shadowOf(alert).getTitle().toString());
        Button ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertTrue(Screens.idleUntil(() -> confirmed[0]));
        // A connection error on this page is checked only for clearing the cache.
        web.getWebViewClient().onReceivedError(page.webView, android.webkit.WebViewClient.ERROR_CONNECT, "refused", link);
        assertTrue(web.wasClearCacheCalled());

        // The back button finishes this screen directly, with no history step.
        page.findViewById(R.id.LinBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theGivePageLoadsTheShareHostSwallowsAlertsAndGivesByWeChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveInsuranceActivity.class);
        GiveInsuranceActivity give = Robolectric.buildActivity(GiveInsuranceActivity.class, intent).setup().get();
        WebView view = (WebView) give.findViewById(R.id.mWebview);
        ShadowWebView web = shadowOf(view);
        // The give screen needs no extras. It loads the share page, with flag=3, from the server
        // root.
        assertEquals(InsurerServer.root() + "stg/share/baoxianapp_v2/share.html?flag=3", web.getLastLoadedUrl());
        assertEquals(give.getString(R.string.app_title), give.titleBar.getTitleText().getText().toString());
        // The alert below is swallowed: onJsAlert returns true, yet the latest dialog is the same
        // object before and after.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(web.getWebChromeClient().onJsAlert(view, web.getLastLoadedUrl(), "领取成功", alertResult(new boolean[1])));
        assertEquals(before, ShadowDialog.getLatestDialog());

        // The page reaches the screen through the JavaScript interface named android. giveFor
        // passes its JSON and callback name unchanged to WXEntryActivity as the data and callback
        // extras.
        GiveInsuranceJsBridge android = (GiveInsuranceJsBridge) web.getJavascriptInterface("android");
        android.giveFor("{\"href\":\"h\",\"title\":\"t\"}", "shared");
        Intent share = shadowOf(give).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("{\"href\":\"h\",\"title\":\"t\"}", share.getStringExtra("data"));
        assertEquals("shared", share.getStringExtra("callback"));

        give.findViewById(R.id.LinBack).performClick();
        assertTrue(give.isFinishing());
    }

    @Test
    public void theBrokenScreenAndContactScreensClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrokenScreenRiskActivity.class);
        BrokenScreenRiskActivity broken = Robolectric.buildActivity(BrokenScreenRiskActivity.class, intent).setup().get();
        assertEquals("碎屏险", broken.titleBar.getTitleText().getText().toString());
        broken.findViewById(R.id.LinBack).performClick();
        assertTrue(broken.isFinishing());

        intent = new Intent(RuntimeEnvironment.getApplication(), ContactListActivity.class);
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
        // Back is sent as a down/up key pair through dispatchKeyEvent, and finishing is checked
        // only after Screens.pass(100).
        contacts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        contacts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.pass(100);
        assertTrue(contacts.isFinishing());
    }
}
