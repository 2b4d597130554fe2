/*
 * Marks the server's first hybrid app offline before any test, waits for the cashier install, then
 * runs onCreate again so the update check learns the cashier is offline. Once OverController
 * reports STARTFAIL_OFFLINE, a pay call from the pay page must still query the order once. It must
 * start no activity, show no toast, send no payBack to the page and leave the server's first order
 * unpaid.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pingan.carinsure.ui.InsuranceActivity;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.download.Downloads;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;

/** The frame's progress events go to the app's HybridObserver, which also takes the offline prompt: an offline cashier opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class CashierOfflineTest {
    @BeforeClass
    public static void offline() throws Exception {
        InsurerServer.start();
        // Set in @BeforeClass, before the app starts, so every manifest the server serves during
        // this class reports the cashier as offline.
        InsurerServer.data().list("hybridApps").optJSONObject(0).put("online", 0);
    }

    @Test
    public void payForAnOfflineCashierQueriesTheOrderAndOpensNothing() throws Exception {
        InsuranceAppcation app = (InsuranceAppcation) RuntimeEnvironment.getApplication();
        assertTrue(Screens.idleUntil(() -> Console.getAppInfo(CashierPayTest.CASHIER, app) != null && Downloads.idle(app)));
        // a later start checks the installed cashier for updates: its manifest says offline
        app.onCreate();
        // Polls until the update check has stored the offline state that isCanStart reads.
        assertTrue(Screens.idleUntil(() -> OverController.getInstace(app).isCanStart(
                Console.getAppInfo(CashierPayTest.CASHIER, app)) == OverController.STARTFAIL_OFFLINE));

        InsuranceActivity page = CashierPayTest.payPage();
        CashierPayTest.pay(page, CashierPayTest.ORDER, "c2lnbmVk");
        // Waits for exactly one order query and for the latest dialog to be closed.
        assertTrue(Screens.idleUntil(() -> CashierPayTest.count(CashierPayTest.QUERY) == 1 && !ShadowDialog.getLatestDialog().isShowing()));
        // the pay thread ends after startApp, which the frame refuses (offline)
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith("com.nortetix.pay.union.PAUnionCashier$")) {
                    t.join();
                }
            }
        }
        Screens.idleUntil(() -> true);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        // The expression yields "payBack" only when the last loaded url starts with
        // javascript:payBack, so assertNull also passes when nothing was loaded.
        assertNull(CashierPayTest.pageUrl(page) == null ? null : CashierPayTest.pageUrl(page).startsWith("javascript:payBack") ? "payBack" : null);
        assertEquals("unpaid", InsurerServer.data().list("orders").optJSONObject(0).optString("status"));
    }
}
