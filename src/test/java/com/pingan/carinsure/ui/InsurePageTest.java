/*
 * Robolectric tests that open the insure page the way a user does and drive it against a stub
 * insurer server, which starts once per class and is reset after each test. insurePage taps a type
 * on the main screen, captures the started intent and builds InsuranceActivity from it. web
 * exposes the page's shadow WebView, so tests can read loaded URLs, push history entries and fetch
 * the "android" JsBridge. Bridge calls answer by loading a javascript: URL, possibly after a
 * server round trip, so scriptStarting runs the looper until that URL appears. logIn writes the
 * session into encrypted prefs, which pages and bridge calls read from then on.
 */
package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.widget.ListView;

import com.mrocker.push.PushManager;
import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.bean.PersonInformation;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.InsuranceLauncher;
import com.pingan.carinsure.wxapi.WXEntryActivity;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** The insure page (InsuranceActivity), its JS bridge "android" (JsBridge) and the date picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class InsurePageTest {
    /**
     * Phone number used as the logged-in user name; Sessions issues the access token for it, and
     * insured records whose mobile field equals it belong to this user.
     */
    private static final String USER = "13800138000";

    /**
     * Starting once per class keeps one server for all tests; the reset after each test restores
     * its data, so expired tickets or removed insured records do not carry into the next test.
     */
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
        // logEnabled is static, so it is set back here so that a value set during one test does
        // not reach the next.
        ServerConfig.logEnabled = false;
    }

    /** The main screen's 家庭财产险 (a jumpType 2 type) tapped: the insure page it opens. */
    static InsuranceActivity insurePage() {
        final com.pingan.carinsure.MainActivity main = Screens.mainScreen();
        // An empty decrypted token means no one is logged in; then no session check runs and there
        // is no ticket to wait for.
        if (!CryptoPrefs.getDecrypted(main, "accessToken", "").isEmpty()) {
            // logged in: the menu checks the session and keeps the ticket it gets
            assertTrue(Screens.idleUntil(() -> "Y".equals(InsurerServer.data().ticketState(
                    CryptoPrefs.getDecrypted(main, "pa18_user_ticket", "")))));
        }
        ListView types = (ListView) main.findViewById(R.id.insuranceList);
        // Index 5 is the sixth row of the list; performItemClick takes the row view, its position
        // and its id, all 5 here.
        types.performItemClick(types.getChildAt(5), 5, 5);
        // The main screen starts nothing under Robolectric; the intent is only recorded, and it is
        // replayed through buildActivity below.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InsuranceActivity.class.getName(), opened.getComponent().getClassName());
        // Each call removes one recorded intent from the main screen's queue; the body is empty
        // and the loop ends at the first null.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // the screens started so far, so that a test sees only what the page starts
        }
        // setup runs create, start, resume and makes the activity visible, so the start URL has
        // been loaded when this returns.
        return Robolectric.buildActivity(InsuranceActivity.class, opened).setup().get();
    }

    /**
     * Saved against the application context, so screens built afterwards and bridge calls made
     * later on a page already open both see the session.
     */
    static void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", USER);
        CryptoPrefs.saveEncrypted(app, "accessToken", Sessions.accessToken(USER));
    }

    static ShadowWebView web(InsuranceActivity page) {
        // The shadow records loaded URLs, history and registered JS interfaces without a real
        // browser.
        return shadowOf(page.webView);
    }

    /** Waits until the page has been given a script that starts with the given text. */
    static String scriptStarting(InsuranceActivity page, String start) {
        // Loaded javascript: URLs are recorded as well, which is how a bridge callback shows up;
        // if it never comes, idleUntil returns false and the assert fails.
        assertTrue(Screens.idleUntil(() -> web(page).getLastLoadedUrl().startsWith(start)));
        return web(page).getLastLoadedUrl();
    }

    @Test
    public void thePageSetsItsCookiesAndAgentThenLoadsAndGoesBackByItsUrl() {
        logIn();
        InsuranceActivity page = insurePage();
        // The ticket saved by the menu's session check; it must come back as the pa18_user_ticket
        // cookie.
        String ticket = CryptoPrefs.getDecrypted(page, "pa18_user_ticket", "");
        // Start URL: stub server root, the insure path, product code MPAY007 and the channel code
        // as mediasource.
        String start = InsurerServer.root() + "u/uportal/uportal/baoxianapp/index.html?productcode=MPAY007&mediasource="
                + ServerConfig.channelCode;
        assertEquals(start, web(page).getLastLoadedUrl());
        assertEquals("家庭财产险", page.titleBar.getTitleText().getText().toString());
        String version = AppHelper.getVersionName(page);
        // The default agent is kept and gains a suffix with the app's version name.
        assertTrue(page.webView.getSettings().getUserAgentString().endsWith(" bxscapp versionCode/" + version));
        // All cookies for baseUrl come back as one header string, so each expected name=value pair
        // is checked as a substring of it.
        String cookies = CookieManager.getInstance().getCookie(ServerConfig.baseUrl);
        for (String cookie : new String[] { "pa18_user_ticket=" + ticket, "versionCode=" + version,
                "deviceToken=" + AppHelper.getDeviceId2(page), "loginMobile=" + USER, "pushDeviceId=" + PushManager.getPushId(page) }) {
            assertTrue(cookies, cookies.contains(cookie));
        }
        assertTrue(web(page).getJavascriptInterface("android") instanceof JsBridge);
        // the page's own title follows
        web(page).getWebChromeClient().onReceivedTitle(page.webView, "家财险投保");
        assertEquals("家财险投保", page.titleBar.getTitleText().getText().toString());

        // back: page2 goes to page 1 by script, the bank list and other pages go back in the history
        web(page).pushEntryToHistory(start + "#page2");
        page.onBackPressed();
        assertEquals("javascript:backToPage1()", web(page).getLastLoadedUrl());
        // Back from the bank list goes back one entry and leaves the page open.
        web(page).pushEntryToHistory(InsurerServer.root() + "u/pay/InsureBankList.html");
        // The title bar's back button takes the same path as the back key.
        page.findViewById(R.id.LinBack).performClick();
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // A #page1 URL is the first step, so back closes the page.
        web(page).pushEntryToHistory(start + "#page1");
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // another page: back in the history and closed; the success page before it is loaded: closed
        page = insurePage();
        // Two entries so that going back is possible; on this other page goBack is followed by
        // finish, unlike on the bank list.
        web(page).pushEntryToHistory(start);
        web(page).pushEntryToHistory(InsurerServer.root() + "u/uportal/other.html");
        page.onBackPressed();
        assertEquals(1, web(page).getGoBackInvocations());
        assertTrue(page.isFinishing());
        page = insurePage();
        // The success-message page closes at once, with no goBack.
        web(page).pushEntryToHistory(InsurerServer.root() + "u/upingan/insure/activity/message/recieve.html");
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // the start URL and a right fling close it
        page = insurePage();
        // No history was pushed, so the current URL is the start URL and the back button closes
        // the page.
        page.findViewById(R.id.LinBack).performClick();
        assertTrue(page.isFinishing());
        page = insurePage();
        // All three events share downTime t, at 0, 50 and 100 ms after it: x runs 20, 200, 400
        // while y drifts only 300 to 310, a long, mostly horizontal move to the right.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 305, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 310, 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineThePageShowsTheErrorAssetWhichBackCloses() {
        InsuranceActivity page = insurePage();
        // A null active network makes the page's connectivity check fail; the page is rebuilt from
        // a copy of its intent because the check runs when the activity is created.
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent again = new Intent(page.getIntent());
        page = Robolectric.buildActivity(InsuranceActivity.class, again).setup().get();
        assertEquals("file:///android_asset/networkException/404.html", web(page).getLastLoadedUrl());
        // Half a second passes so that any delayed dialog would exist; on the offline path
        // loadingDialog5 is never created.
        Screens.pass(500);
        assertNull(page.loadingDialog5);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBridgeKeepsTheInsurerInfoAndRecordsInTheShopFolder() throws Exception {
        // a device with storage: the app's start makes the folder and policy.txt
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage reported mounted, initPolicyFile creates the folder at FileUtils.rootDir
        // and policy.txt in it.
        FileUtils.initPolicyFile(RuntimeEnvironment.getApplication());
        InsuranceActivity page = insurePage();
        JsBridge android = (JsBridge) web(page).getJavascriptInterface("android");
        // saveInsurerInfo writes the JSON to policy.txt; its callback gets the text null in single
        // quotes, not an empty string.
        android.saveInsurerInfo("{\"name\":\"张伟\"}", "saved");
        assertEquals("javascript:saved('null')", scriptStarting(page, "javascript:saved"));
        android.getInsurerInfo("read");
        // The stored JSON comes back as a double-quoted JS string literal, so its inner quotes
        // arrive escaped with backslashes.
        assertEquals("javascript:read(\"{\\\"name\\\":\\\"张伟\\\"}\")", scriptStarting(page, "javascript:read"));
        // record writes its first argument to record.txt; with an empty callback no script is
        // waited for, and the file is read directly.
        android.record("step=2", "");
        File shop = new File(FileUtils.rootDir);
        assertEquals("step=2", new String(Files.readAllBytes(new File(shop, "record.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("{\"name\":\"张伟\"}", new String(Files.readAllBytes(new File(shop, "policy.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theLoadingDialogShowsUntilThePageHasLoadedAndEventsAreCounted() {
        InsuranceActivity page = insurePage();
        // The dialog appears while the start URL loads; the shadow WebView never finishes a load
        // by itself, so onPageFinished is called by hand.
        assertTrue(Screens.idleUntil(() -> page.loadingDialog5 != null && page.loadingDialog5.isShowing()));
        web(page).getWebViewClient().onPageFinished(page.webView, web(page).getLastLoadedUrl());
        assertTrue(Screens.idleUntil(() -> !page.loadingDialog5.isShowing()));
        JsBridge android = (JsBridge) web(page).getJavascriptInterface("android");
        // loadingBegin and onload let the page's script show and hide the same dialog.
        android.loadingBegin();
        assertTrue(Screens.idleUntil(() -> page.loadingDialog5.isShowing()));
        android.onload();
        assertTrue(Screens.idleUntil(() -> !page.loadingDialog5.isShowing()));
        // The event is recorded in TCAgent.events as its id and label joined by a bar.
        android.collectWebInfo("insure_submit", "MPAY007");
        assertTrue(TCAgent.events.contains("insure_submit|MPAY007"));
    }

    @Test
    public void theSessionIdIsARenewedTicketForALoggedInUserOnly() {
        InsuranceActivity page = insurePage();
        JsBridge android = (JsBridge) web(page).getJavascriptInterface("android");
        // Logged out, the callback gets an empty single-quoted string.
        android.getSessionId("out");
        assertEquals("javascript:out('')", scriptStarting(page, "javascript:out"));

        // logIn after the page is open: getSessionId reads the token when called, renews the
        // session and hands back the new ticket, which the server reports as valid.
        logIn();
        android.getSessionId("sid");
        String script = scriptStarting(page, "javascript:sid");
        String ticket = CryptoPrefs.getDecrypted(page, "pa18_user_ticket", "");
        assertEquals("javascript:sid(\"" + ticket + "\")", script);
        assertEquals("Y", InsurerServer.data().ticketState(ticket));

        // a token the server did not issue is refused
        CryptoPrefs.saveEncrypted(page, "accessToken", "not-a-token");
        // A refused token gets the same empty answer as being logged out.
        android.getSessionId("refused");
        assertEquals("javascript:refused('')", scriptStarting(page, "javascript:refused"));
    }

    @Test
    public void theInsuredListComesForTheUserAndAfterARenewedTicket() throws Exception {
        InsuranceActivity page = insurePage();
        JsBridge android = (JsBridge) web(page).getJavascriptInterface("android");
        // Logged out, the answer is an empty double-quoted string, unlike getSessionId's single
        // quotes.
        android.getInsuredList("out");
        assertEquals("javascript:out(\"\")", scriptStarting(page, "javascript:out"));

        logIn();
        // A new page after logIn, so the menu's session check has stored a ticket before the list
        // is asked for.
        page = insurePage();
        final Context app = page;
        android = (JsBridge) web(page).getJavascriptInterface("android");
        android.getInsuredList("list");
        String list = scriptStarting(page, "javascript:list");
        // The argument of list(...) is raw JSON, so cutting off the prefix and the closing
        // parenthesis leaves the array.
        org.json.JSONArray people = new org.json.JSONArray(list.substring("javascript:list(".length(), list.length() - 1));
        // The stub data holds two insured people for this user, in this order.
        assertEquals(2, people.length());
        assertEquals("张伟", people.getJSONObject(0).getString("name"));
        assertEquals("110101201001011245", people.getJSONObject(1).getString("idNo"));

        // an old ticket: the session is checked again and the list asked for with the new ticket
        String old = CryptoPrefs.getDecrypted(app, "pa18_user_ticket", "");
        // The server now rejects the stored ticket; the bridge has to renew the session and ask
        // again, and the answer must equal the first one except for the callback name.
        InsurerServer.data().expireTicket(old);
        android.getInsuredList("again");
        assertEquals(list.replace("list(", "again("), scriptStarting(page, "javascript:again"));
        assertFalse(old.equals(CryptoPrefs.getDecrypted(app, "pa18_user_ticket", "")));
    }

    @Test
    public void aUserWithNoInsuredPeopleGetsAnEmptyAnswer() throws Exception {
        // The server's insured list is edited in place before logIn, and reset after the test
        // restores it; going backward keeps the indexes not yet visited valid as entries are
        // removed.
        org.json.JSONArray insured = InsurerServer.data().list("insured");
        for (int i = insured.length() - 1; i >= 0; i--) {
            if (USER.equals(insured.getJSONObject(i).getString("mobile"))) {
                insured.remove(i);
            }
        }
        logIn();
        InsuranceActivity page = insurePage();
        JsBridge android = (JsBridge) web(page).getJavascriptInterface("android");
        android.getInsuredList("none");
        // No records give the same empty double-quoted answer as being logged out.
        assertEquals("javascript:none(\"\")", scriptStarting(page, "javascript:none"));
    }

    @Test
    public void theDatePickerOpensOnceAndHandsThePickedDateToThePage() {
        InsuranceActivity page = insurePage();
        JsBridge android = (JsBridge) web(page).getJavascriptInterface("android");
        // Arguments are the range start, the range end, the default date and the callback name,
        // all dates as yyyy-MM-dd.
        android.CalendarPart("2014-01-01", "2016-12-31", "2015-03-05", "picked");
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        // Request code 200 marks the picker's result; the picker answers with result code 300 when
        // a day is picked.
        assertEquals(200, asked.requestCode);
        assertEquals(CustomCalendarActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("2015-03-05", asked.intent.getStringExtra("defaultDate"));
        // open already: a second call opens nothing
        android.CalendarPart("2014-01-01", "2016-12-31", "2015-03-05", "picked");
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        CustomCalendarActivity picker = Robolectric.buildActivity(CustomCalendarActivity.class, asked.intent).setup().get();
        // The indicator has one tab per year of the range: 2014, 2015 and 2016.
        assertEquals("[2014, 2015, 2016]", Screens.texts(picker.findViewById(R.id.indicator)).toString());
        CalendarPickerView calendar = (CalendarPickerView) picker.findViewById(R.id.calendar_view);
        assertEquals("2015-03-05", picker.dateFormat.format(calendar.getSelectedDate()));
        // The shown month is that of the default, March 2015, so the selectable cell labelled 15
        // is 2015-03-15.
        day(calendar, "15").performClick();
        assertTrue(picker.isFinishing());
        assertEquals(300, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result is handed to the page by hand with the original request intent; the page then
        // calls the callback with the date.
        shadowOf(page).receiveResult(asked.intent, 300, result);
        assertEquals("javascript:picked('2015-03-15')", scriptStarting(page, "javascript:picked"));

        // a default before the range: the tab's first day is selected
        android.CalendarPart("2026-07-01", "2026-12-31", "2026-06-15", "picked");
        asked = shadowOf(page).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(CustomCalendarActivity.class, asked.intent).setup().get();
        calendar = (CalendarPickerView) picker.findViewById(R.id.calendar_view);
        // The default 2026-06-15 lies before the range start 2026-07-01, so the selection becomes
        // 2026-07-01.
        assertEquals("2026-07-01", picker.dateFormat.format(calendar.getSelectedDate()));
        picker.findViewById(R.id.LinBack).performClick();

        // a default on the range's last day, 31 December, is selected
        android.CalendarPart("2026-07-01", "2026-12-31", "2026-12-31", "picked");
        asked = shadowOf(page).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(CustomCalendarActivity.class, asked.intent).setup().get();
        calendar = (CalendarPickerView) picker.findViewById(R.id.calendar_view);
        assertEquals("2026-12-31", picker.dateFormat.format(calendar.getSelectedDate()));
        picker.findViewById(R.id.LinBack).performClick();

        // the title back hands back an empty date
        android.CalendarPart("2014-01-01", "2016-12-31", "", "cleared");
        asked = shadowOf(page).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(CustomCalendarActivity.class, asked.intent).setup().get();
        picker.findViewById(R.id.LinBack).performClick();
        // The picker's own result code and intent are passed on, so whatever the title back sets
        // reaches the page.
        shadowOf(page).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("javascript:cleared('')", scriptStarting(page, "javascript:cleared"));

        // the back key hands back nothing, and the page may open the picker again
        android.CalendarPart("2014-01-01", "2016-12-31", "", "none");
        asked = shadowOf(page).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(CustomCalendarActivity.class, asked.intent).setup().get();
        // The back key sets RESULT_CANCELED; no result is delivered to the page here, yet the next
        // call below starts request 200 again.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        android.CalendarPart("2014-01-01", "2016-12-31", "", "none");
        assertEquals(200, shadowOf(page).getNextStartedActivityForResult().requestCode);
    }

    /** A day cell of the shown month with the given text. */
    static CalendarCellView day(android.view.View root, String text) {
        // Only selectable cells of the current month match, so a cell from a neighbouring month's
        // row or one outside the range with the same number is skipped.
        if (root instanceof CalendarCellView && ((CalendarCellView) root).isCurrentMonth()
                && ((CalendarCellView) root).isSelectable() && text.equals(((CalendarCellView) root).getDayOfMonthTextView().getText().toString())) {
            return (CalendarCellView) root;
        }
        // Depth-first over the children; returns the first match, or null when no cell in the tree
        // matches.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                CalendarCellView found = day(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void toNativeAndGiveForOpenTheSharePageAndPopBackCloses() {
        InsuranceActivity page = insurePage();
        JsBridge android = (JsBridge) web(page).getJavascriptInterface("android");
        // For this share type, toNative passes its second to fourth arguments as the phone,
        // content and isExsit extras, uses ApiUrls.shareFlagUrl as the url, and finishes the page.
        android.toNative("WeChat", USER, "分享一份保障", "1");
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ApiUrls.shareFlagUrl, share.getStringExtra("url"));
        assertEquals(USER, share.getStringExtra("phone"));
        assertEquals("分享一份保障", share.getStringExtra("content"));
        assertEquals("1", share.getStringExtra("isExsit"));
        assertTrue(page.isFinishing());

        // Shake, logged out: the insured person is kept on the device; the page's address when it gives one
        InsuranceLauncher.productCode = "MPAY007"; // as a product tap sets them
        InsuranceLauncher.productName = "家庭财产险";
        page = insurePage();
        android = (JsBridge) web(page).getJavascriptInterface("android");
        String person = "{\"insuredId\":\"I9\",\"idType\":\"01\",\"gender\":\"F\",\"birthDate\":\"1990-02-03\","
                + "\"mobilePhone\":\"13600136000\",\"name\":\"刘芳\",\"idNo\":\"110101199002031240\"}";
        // Logged out, the person JSON is saved to the local FinalDb with the third argument as its
        // policyholder phone; the fourth argument, an address, gets flag, productName, productcode
        // and appVersion appended as the share url.
        android.toNative("Shake", person, "13500135000", "http://page.example/shake.html");
        share = shadowOf(page).getNextStartedActivity();
        assertEquals("http://page.example/shake.html?flag=1&productName=家庭财产险&productcode=MPAY007&appVersion="
                + AppHelper.getAppVersionName(page), share.getStringExtra("url"));
        assertTrue(page.isFinishing());
        List<PersonInformation> kept = FinalDb.create(page).findAll(PersonInformation.class);
        assertEquals(1, kept.size());
        assertEquals("刘芳", kept.get(0).getName());
        assertEquals("13500135000", kept.get(0).getToubaophone());
        page = insurePage();
        android = (JsBridge) web(page).getJavascriptInterface("android");
        // With 2 instead of an address, the share url is the product URL built from
        // InsuranceLauncher's static fields.
        android.toNative("Shake", person, "13500135000", "2");
        assertEquals(InsuranceLauncher.buildProductUrl(), shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        page = insurePage();
        android = (JsBridge) web(page).getJavascriptInterface("android");
        // giveFor passes its data and callback on as extras and, unlike toNative, leaves the page
        // open.
        android.giveFor("{\"href\":\"h\"}", "given");
        share = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("{\"href\":\"h\"}", share.getStringExtra("data"));
        assertEquals("given", share.getStringExtra("callback"));
        assertFalse(page.isFinishing());
        // PopBack only closes the page.
        android.toNative("PopBack", "", "", "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPaymentTheCashierCannotStartIsReportedToThePageAsFailed() {
        InsuranceActivity page = insurePage();
        JsBridge android = (JsBridge) web(page).getJavascriptInterface("android");
        // The stub cashier has no order with this trace number, so starting the payment fails; the
        // callback gets an object literal with state 1 and a failure message.
        android.fromWebToUnionCash("{\"orderTraceNo\":\"NO-SUCH-ORDER\",\"sign\":\"x\"}", "paid");
        assertEquals("javascript:paid({state:1,data:\"支付失败，请稍后重试\"})", scriptStarting(page, "javascript:paid"));
    }
}
