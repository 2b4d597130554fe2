/*
 * Pays order ORDER through the pay page's JavaScript bridge and follows it to the cashier screen.
 * installed resets InsurerServer and waits for the cashier install before each test. payPage
 * builds the signed-in pay page, and pay calls the bridge's fromWebToUnionCash by reflection.
 * count, pageUrl and cashier read the server's request log, the page's last loaded url and the
 * started cashier screen. The other cashier tests reuse these static helpers and constants. One
 * test pays a known order, whose cashier screen finishes on a failed file check; the other pays an
 * unknown order, which ends in an alert and a failed payBack.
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
import android.os.Bundle;
import android.widget.TextView;

import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.InsuranceCatalog;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe_support.download.Downloads;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubserver.InsurerServer;

/** Paying an unpaid order: the pay page's android.fromWebToUnionCash, the order query, the cashier screen and its check. */
@RunWith(RobolectricTestRunner.class)
public class CashierPayTest {
    /**
     * App id the frame stores the cashier under; the installed folder asserts expect CASHIER +
     * "_v1.0.1".
     */
    static final String CASHIER = "PROD_APP_ID";
    static final String ORDER = "20150520000101";
    /**
     * A logged request line begins with the method and path, so count(QUERY) matches only POSTs to
     * the order-query path.
     */
    static final String QUERY = "POST mobile/mtp-web/sdk/op_query_sdk_cashier_payment_info.json";

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @Before
    public void installed() {
        InsurerServer.reset();
        InsuranceAppcation app = (InsuranceAppcation) RuntimeEnvironment.getApplication();
        // The message reports each condition on its own, so a timeout shows which one never held.
        assertTrue("installed " + (Console.getAppInfo(CASHIER, app) != null) + ", downloads idle " + Downloads.idle(app),
                Screens.idleUntil(() -> Console.getAppInfo(CASHIER, app) != null && Downloads.idle(app)));
    }

    /** A launch checks the cashier for updates: that download ends within the test (the frame's singletons outlive it). */
    @After
    public void downloadsEnded() {
        Screens.idleUntil(() -> Downloads.idle(RuntimeEnvironment.getApplication()));
    }

    /** The pay page as the order detail's 去支付 opens it, for a signed-in user. */
    static InsuranceActivity payPage() {
        InsuranceAppcation app = (InsuranceAppcation) RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", "13800138000");
        Bundle bundle = new Bundle();
        bundle.putString("url", InsuranceCatalog.buildPayUrl(app, "境外旅游保险", "68.00", "2015-05-20", ORDER));
        Intent intent = new Intent(app, InsuranceActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(InsuranceActivity.class, intent).setup().get();
    }

    /** What the page calls: android.fromWebToUnionCash(json, callback). */
    static void pay(InsuranceActivity page, String orderId, String sign) throws Exception {
        // The bridge is the page's jsInterface field, found on the activity class or a superclass.
        Object bridge = field(page, "jsInterface");
        Method m = bridge.getClass().getDeclaredMethod("fromWebToUnionCash", String.class, String.class);
        // setAccessible lets the method be invoked even when it is not public.
        m.setAccessible(true);
        // The JSON carries orderTraceNo and sign, and "payBack" names the page function that
        // receives the result, as the javascript:payBack urls asserted below show.
        m.invoke(bridge, new JSONObject().put("orderTraceNo", orderId).put("sign", sign).toString(), "payBack");
    }

    /**
     * Tries the runtime class first, then each superclass in turn; when no class declares the
     * field, getSuperclass ends at null and the next lookup throws NullPointerException.
     */
    static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (true) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    static long count(String what) {
        return InsurerServer.data().requests().stream().filter(r -> r.startsWith(what)).count();
    }

    static String pageUrl(InsuranceActivity page) {
        try {
            // Robolectric's WebView shadow reports the last url passed to loadUrl; a reflection
            // failure becomes IllegalStateException.
            return shadowOf((android.webkit.WebView) field(page, "webView")).getLastLoadedUrl();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pays and waits for the cashier screen's intent; builds the screen from it. */
    static PafHybridframeActivity cashier(InsuranceActivity page) throws Exception {
        pay(page, ORDER, "c2lnbmVk");
        Intent[] next = new Intent[1];
        assertTrue(Screens.idleUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(PafHybridframeActivity.class.getName(), next[0].getComponent().getClassName());
        // setup() runs the full create-start-resume cycle on the cashier screen.
        return Robolectric.buildActivity(PafHybridframeActivity.class, next[0]).setup().get();
    }

    @Test
    public void payQueriesTheOrderAndOpensTheCashierWhoseIntegrityCheckEndsIt() throws Exception {
        InsuranceActivity page = payPage();
        // The request log may already hold queries from earlier tests, so the test expects exactly
        // one more than this.
        long before = count(QUERY);
        pay(page, ORDER, "c2lnbmVk");
        // Read right after pay returns, before any idling, so the loading dialog must already be
        // showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.papay_loadingText)).getText().toString());

        Intent[] next = new Intent[1];
        assertTrue(Screens.idleUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(before + 1, count(QUERY));
        // By the time the cashier intent exists, the loading dialog has been closed.
        assertFalse(loading.isShowing());
        // The FLAG extra is a path ending in the installed version's folder.
        assertTrue(next[0].getStringExtra(PafHybridframeActivity.FLAG).endsWith("Apps/" + CASHIER + "_v1.0.1/"));

        // the screen: appConfig.config's start page, md5.list, relation.json; the stand-in cordova.zip fails the core-file check
        PafHybridframeActivity screen = Robolectric.buildActivity(PafHybridframeActivity.class, next[0]).create().get();
        Screens.idleUntil(() -> true);
        assertTrue(screen.isFinishing());
        // Checking the toast's two ends pins the error prefix and the cashier's index.html while
        // leaving the install directory between them free.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("出现异常\nfileError:file://"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(CASHIER + "_v1.0.1/index.html"));
        // the safe-mode restart finds no assets/PROD_APP_ID.config: nothing more starts
        assertNull(shadowOf(page).getNextStartedActivity());
        // String.valueOf turns a null url into "null", so contains works when nothing was loaded.
        assertFalse(String.valueOf(pageUrl(page)).contains("payBack"));
        assertEquals("unpaid", InsurerServer.data().list("orders").optJSONObject(0).optString("status"));
    }

    @Test
    public void anUnknownOrderEndsInTheAlertAndAFailedStateForThePage() throws Exception {
        InsuranceActivity page = payPage();
        // An order number the server does not know, sent with the same sign, so only the order
        // differs from the paying case.
        pay(page, "20990101000999", "c2lnbmVk");
        assertTrue(Screens.idleUntil(() -> String.valueOf(pageUrl(page)).startsWith("javascript:payBack")));
        // state 1 with the failure text is what the bridge hands back through the payBack callback
        // named in pay.
        assertEquals("javascript:payBack({state:1,data:\"支付失败，请稍后重试\"})", pageUrl(page));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The alert carries a separate system-error text from the one sent to the page.
        assertEquals("系统异常,请重新尝试", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
