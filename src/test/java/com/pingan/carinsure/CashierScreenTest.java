/*
 * Drives the cashier screen's Bridge plugin the way the screen's pages would, against a stub
 * insurer server started once per class. Before each test, open() installs the cashier app, opens
 * the pay page and the cashier screen, and binds a new Bridge to that screen and its "root2" page
 * view. call() runs an async action and returns the javascript URL its callback loads into the
 * view, while sync() and nativeCall() return the value directly. The tests cover storage, app
 * management, logging, the cashier's native functions, refresh-token exchange, the embedded web
 * box, cookies, dialogs and the back key.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nortetix.pay.union.widget.PAWebViewContainer;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.valvabex.cordova.CallbackContext;
import com.valvabex.cordova.CordovaWebView;
import com.valvabex.cordova.Pages;
import com.valvabex.hybridframe.bridge.Bridge;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.download.Downloads;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.InsurerServer;

/**
 * The cashier screen as pay opens it, and what its pages call: the Bridge plugin (config.xml's "Bridge") with the
 * screen as host and a CordovaWebView as page; through/throughRealTime reach the cashier's native functions.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierScreenTest {
    /**
     * Request line the stub server records for a refresh-token exchange; tests compare its count
     * before and after opening the cashier.
     */
    static final String EXCHANGE = "POST oauth/map/sdk/cashier";

    /**
     * The fields below are set afresh by open() before each test, and CashierWindowTest reads them
     * through its own instance.
     */
    InsuranceActivity page;
    PafHybridframeActivity screen;
    CordovaWebView view;
    Bridge bridge;
    /**
     * File-system directory of the installed cashier app, taken from its start page URL; the tests
     * rebuild expected page URLs from it.
     */
    String appDir;

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @Before
    public void open() throws Exception {
        // Installing comes first because the start page lookup below and every app action read the
        // installed cashier's info.
        new CashierPayTest().installed();
        page = CashierPayTest.payPage();
        screen = CashierPayTest.cashier(page);
        view = Pages.shown(screen, "root2");
        bridge = new Bridge();
        // Each test gets a new plugin bound to the cashier screen as host and the root2 view as
        // its page.
        bridge.initialize(screen, view);
        OverController frame = OverController.getInstace(screen);
        String start = frame.getAppPage(frame.getAppInfo(CashierPayTest.CASHIER), "");
        appDir = start.substring("file://".length(), start.length() - 1);
    }

    @After
    public void downloadsEnded() {
        // Delegates to the pay tests' teardown, so both classes end their tests the same way.
        new CashierPayTest().downloadsEnded();
    }

    /** An async call as the page makes it; returns what comes back to the page. */
    String call(String action, Object... args) throws Exception {
        // Resetting to about:blank gives the wait a baseline, so any other URL must come from this
        // call's callback, even when an earlier call produced the same text.
        view.loadUrl("about:blank");
        // The callback id cb1 is the one success() writes into its expected URL.
        bridge.execute(action, array(args), new CallbackContext("cb1", view));
        Screens.idleUntil(() -> !"about:blank".equals(shadowOf((WebView) view).getLastLoadedUrl()));
        // The result is the whole javascript: callback URL; for example, a stored string 6222
        // comes back as success("\"6222\"").
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    String sync(String action, Object... args) throws Exception {
        // The context has no callback id because executeForData hands its value straight back.
        return bridge.executeForData(action, array(args), new CallbackContext(null, view));
    }

    /** A native function of the cashier as its page calls it: throughRealTime [name, [data]]. */
    String nativeCall(String name, Object... data) throws Exception {
        // The data is wrapped in its own array, so nativeCall("toast", "x") sends ["toast",
        // ["x"]], the [name, [data]] shape throughRealTime takes.
        return sync("throughRealTime", name, array(data));
    }

    /**
     * Puts each argument in as one element, in order, so nested arrays and objects stay nested;
     * with no arguments the result is [].
     */
    static JSONArray array(Object... args) {
        JSONArray a = new JSONArray();
        for (Object o : args) {
            a.put(o);
        }
        return a;
    }

    static String success(String value) {
        // The value is raw JSON text, so a string result must be passed with its quotes, and a
        // number such as 2 is passed bare.
        return "javascript:cordova.callbackFromNative(\"cb1\",true," + value + ");";
    }

    @Test
    public void storageAppsAndLogGoWhereTheAppKeepsThem() throws Exception {
        // Clearing first leaves card as the only app-level key, so key_db at index 0 must return
        // it.
        sync("localStoarge", "clear_db");
        assertEquals("true", sync("localStoarge", "setItem_db", "card", "6222"));
        assertEquals("true", sync("localStoarge", "setItem", "step", "2"));
        // A second plugin on the same screen still reads both stores, which shows the values do
        // not live in one Bridge instance.
        Bridge other = new Bridge();
        other.initialize(screen, view);
        // *_db lasts in the app's own storage; the plain ones live with the screen
        assertEquals("6222", other.executeForData("localStoarge", array("getItem_db", "card"), null));
        assertEquals("card", other.executeForData("localStoarge", array("key_db", 0), null));
        assertEquals("2", other.executeForData("localStoarge", array("getItem", "step"), null));
        assertEquals(success("\"6222\""), call("localStoarge", "getItem_db", "card"));
        sync("localStoarge", "clear_db");
        // After clear_db, a missing key reads back as the empty string.
        assertEquals("", sync("localStoarge", "getItem_db", "card"));

        assertEquals(20150205L, new JSONObject(sync("getFrameworkInfo")).optLong("frameworkVersion"));
        // The regex cuts everything up to ",true," and the closing ");", which leaves only the
        // callback's JSON argument; the same cut recurs below and in CashierWindowTest.
        JSONArray native_ = new JSONArray(call("getNativeAppsInfo").replaceAll("^[^,]*,true,|\\);$", ""));
        assertEquals(CashierPayTest.CASHIER, native_.optJSONObject(0).optString("APPID"));
        assertTrue(call("getAllAppsInfo").contains(CashierPayTest.CASHIER));

        bridge.execute("updateModuleState", array(new JSONObject().put("name", "pay").put("state", 2)), null);
        // The value is wrapped as {"v": ...} and read with optString, so it parses whether it
        // comes back as a JSON string or an object; its state must be the 2 set just above.
        assertEquals(2, new JSONObject(new JSONObject("{\"v\":" + call("getModuleInfo", "pay")
                .replaceAll("^[^,]*,true,|\\);$", "") + "}").optString("v")).optInt("state"));

        bridge.execute("consoleLog", array("支付页 打开"), null);
        File[] logs = new File(FileController.getLevelTowDir(screen, FileController.LevelTwoEnum.LOG)).listFiles();
        // Exactly one log file exists, and its name begins with the app id followed by the
        // version.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith(CashierPayTest.CASHIER + "v1.0.1"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("支付页 打开"));

        // apps: start another page of the app, check it for updates; an offline package that is not bundled installs nothing
        bridge.execute("startPage", array(CashierPayTest.CASHIER, "index.html", "alert(1)"), null);
        // startPage starts a new activity whose extras carry the page URL under FLAG and the
        // script under ROOTJS.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("file://" + appDir + "/index.html", next.getStringExtra(PafHybridframeActivity.FLAG));
        assertEquals("alert(1)", next.getStringExtra(PafHybridframeActivity.ROOTJS));
        // The count taken before checkUpdate, so the wait proves the check fetched the versioned
        // manifest at least once more.
        long checks = CashierPayTest.count("GET hf/apps/" + CashierPayTest.CASHIER + "/v1.0.1/manifest.mf");
        bridge.execute("checkUpdate", array(CashierPayTest.CASHIER), null);
        assertTrue(Screens.idleUntil(() -> CashierPayTest.count("GET hf/apps/" + CashierPayTest.CASHIER + "/v1.0.1/manifest.mf") > checks));
        bridge.execute("startAppByAppId", array(CashierPayTest.CASHIER), null);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("file://" + appDir + "/", next.getStringExtra(PafHybridframeActivity.FLAG));
        // installApp_Net, given the app's own listing from getAllAppsInfo, must request the
        // unversioned manifest again.
        long installs = CashierPayTest.count("GET hf/apps/" + CashierPayTest.CASHIER + "/manifest.mf");
        JSONObject listed = new JSONArray(call("getAllAppsInfo").replaceAll("^[^,]*,true,|\\);$", "")).getJSONObject(0);
        bridge.execute("installApp_Net", array(listed), null);
        assertTrue(Screens.idleUntil(() -> CashierPayTest.count("GET hf/apps/" + CashierPayTest.CASHIER + "/manifest.mf") > installs));
        bridge.execute("installApp_OffLine", array("OTHER_APP", "other_zip"), null);
        assertNull(OverController.getInstace(screen).getAppInfo("OTHER_APP"));
        // Ends with downloads idle and the cashier still installed, so the reinstall has not
        // removed it.
        assertTrue(Screens.idleUntil(() -> Downloads.idle(screen) && OverController.getInstace(screen).getAppInfo(CashierPayTest.CASHIER) != null));
    }

    @Test
    public void nativeFunctionsGiveTheOrderAndEndThePayWithItsState() throws Exception {
        // getInitData carries the pay page's order, still unpaid at this point.
        JSONObject init = new JSONObject(nativeCall("getInitData"));
        assertEquals(CashierPayTest.ORDER, init.getJSONObject("orderInfo").optString("orderNo"));
        assertEquals("unpaid", init.getJSONObject("orderInfo").optString("status"));
        JSONObject order = new JSONObject(nativeCall("getOrder"));
        assertEquals("300000", order.optString("appId"));
        // Two calls return the same UUID, so the value stays the same across calls.
        assertEquals(nativeCall("getUUID"), nativeCall("getUUID"));
        assertEquals("v1.0.1", new JSONObject(nativeCall("getAppInfo")).optString("sdkVer"));
        assertEquals("c2lnbmVk", nativeCall("getSignature"));
        assertEquals("", nativeCall("encry", "txn", "key", "1", "1234"));
        assertEquals("0", nativeCall("hasYiQianBao"));
        // saveToken and getToken round-trip through the cashier's own store.
        nativeCall("saveToken", "tk-1");
        assertEquals("tk-1", nativeCall("getToken"));
        // async: getExtInfo answers too
        assertEquals(success("\"{}\""), call("through", "getExtInfo", new JSONArray()));

        nativeCall("toast", "请输入密码");
        // The toast appears asynchronously, so the test waits for the latest toast text before
        // asserting it.
        Screens.idleUntil(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // loading "show" stays up for its time
        nativeCall("loading", "支付中", "show");
        Screens.idleUntil(() -> true);
        // "show" builds a dialog whose loading text view holds the message passed in.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("支付中", ((TextView) loading.findViewById(R.id.papay_loadingText)).getText().toString());
        // "hide" with empty text dismisses that same dialog.
        nativeCall("loading", "", "hide");
        Screens.idleUntil(() -> !loading.isShowing());
        assertFalse(loading.isShowing());

        // onSuccessed ends the pay: the pay page receives payBack with state 0 and the message as
        // data, and the cashier screen finishes.
        nativeCall("onSuccessed", "支付成功");
        assertTrue(Screens.idleUntil(() -> String.valueOf(CashierPayTest.pageUrl(page)).startsWith("javascript:payBack")));
        assertEquals("javascript:payBack({state:0,data:\"支付成功\"})", CashierPayTest.pageUrl(page));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSavedRefreshTokenIsExchangedBeforeTheQueryAnUnknownOneGivesNoToken() throws Exception {
        // With a refresh token saved, the next opening of the cashier must make exactly one
        // exchange request.
        nativeCall("saveRefreshToken", "rt-7Qm2Xc9Lp4Vn8Kd3");
        long exchanges = CashierPayTest.count(EXCHANGE);
        PafHybridframeActivity again = CashierPayTest.cashier(page);
        assertEquals(exchanges + 1, CashierPayTest.count(EXCHANGE));
        // The access token the stub server issued for that exchange; the new screen's init data
        // must carry it.
        String token = InsurerServer.data().list("cashierAccessTokens").optJSONObject(0).optString("accessToken");
        Bridge b = new Bridge();
        // A plugin bound to the newly opened screen, reusing the existing view.
        b.initialize(again, view);
        assertEquals(token, new JSONObject(b.executeForData("throughRealTime", array("getInitData", new JSONArray()), null))
                .optString("accessToken"));

        // the server refuses the exchange: the query goes without a token and the cashier opens
        nativeCall("saveRefreshToken", "rt-unknown");
        CashierPayTest.cashier(page);
        // The refused token still costs exactly one exchange request, and opening goes on without
        // a token.
        assertEquals(exchanges + 2, CashierPayTest.count(EXCHANGE));
    }

    @Test
    public void theWebBoxLoadsWithHeadersAndTellsThePagesHowItEnded() throws Exception {
        String bank = InsurerServer.root() + "www/bank.html";
        JSONObject opts = new JSONObject().put("successUrl", InsurerServer.root() + "www/ok").put("failUrl", InsurerServer.root() + "www/fail");
        // The arguments are the URL, the headers as a JSON string, the title, and options naming
        // the success and fail URL prefixes.
        nativeCall("openWebView", bank, "{\"X-Pay\":\"1\"}", "网银支付", opts.toString());
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PAWebViewContainer);
        PAWebViewContainer box = (PAWebViewContainer) ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        WebView web = box.getWebView();
        assertEquals(bank, shadowOf(web).getLastLoadedUrl());
        // Headers from the JSON string are passed along with the load of the bank page.
        assertEquals("1", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Pay"));
        assertTrue(Screens.texts(box.getWindow().getDecorView()).contains("网银支付"));

        // a page starting: 载入中...; the success prefix closes the box and tells the screen's pages
        shadowOf(web).getWebViewClient().onPageStarted(web, bank, null);
        Screens.idleUntil(() -> true);
        // While a page loads, the box shows its loading dialog with the default text.
        assertEquals("载入中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.papay_loadingText)).getText().toString());
        // A URL that starts with successUrl counts as success even when it carries a query string.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, InsurerServer.root() + "www/ok?code=00");
        Screens.idleUntil(() -> !box.isShowing());
        assertFalse(box.isShowing());
        // The outcome is announced as a document event on the screen's page view, not on the box's
        // web view.
        assertEquals("javascript:cordova.fireDocumentEvent('openWebview_success');", shadowOf((WebView) view).getLastLoadedUrl());

        // closed by the user: openWebview_cancel
        nativeCall("openWebView", bank, "", "网银支付", opts.toString());
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != box && ShadowDialog.getLatestDialog() instanceof PAWebViewContainer);
        PAWebViewContainer second = (PAWebViewContainer) ShadowDialog.getLatestDialog();
        // cancel() stands in for the user closing the box.
        second.cancel();
        Screens.idleUntil(() -> true);
        assertEquals("javascript:cordova.fireDocumentEvent('openWebview_cancel');", shadowOf((WebView) view).getLastLoadedUrl());
    }

    @Test
    public void nativeCookiesDialogsAndTheBackKey() throws Exception {
        String domain = InsurerServer.root() + "mobile";
        // The cookie is built from the domain, path, name and value fields of the JSON passed as a
        // string.
        nativeCall("setCookie", new JSONObject().put("cookieDomain", domain).put("cookiePath", "/pay")
                .put("cookieName", "SESSION").put("cookieValue", "s-42").toString());
        assertEquals(domain + "/pay", nativeCall("getSession"));
        // The stored value is quoted, so the cookie string holds SESSION="s-42".
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(domain + "/pay").contains("SESSION=\"s-42\""));
        // The cookie URL is also recorded as the first entry of a JSON array under "cookies" in
        // the app's local storage.
        assertEquals(domain + "/pay", new JSONArray(com.valvabex.hybridframe.bridge.PafLocalStorage
                .getInstance(CashierPayTest.CASHIER, screen).getItem("cookies")).optString(0));

        // close: the page's dialog with its buttons
        nativeCall("close", new JSONObject().put("dialog", new JSONObject().put("message", "确认放弃支付？")
                .put("btnList", new JSONArray().put("放弃").put("继续")).toString()).put("code1", 1).put("code2", 0).toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认放弃支付？", shadowOf(dialog).getMessage().toString());
        // The second entry of btnList becomes the negative button.
        assertEquals("继续", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // wait: the back key goes to the page's callback instead of closing the window
        nativeCall("wait", "cancelPay", new JSONObject().put("callback", "onBack"));
        screen.onBackPressed();
        Screens.idleUntil(() -> true);
        // The callback named in the options is called with the first argument as a quoted string.
        assertEquals("javascript:onBack(\"cancelPay\");", shadowOf((WebView) view).getLastLoadedUrl());
    }
}
