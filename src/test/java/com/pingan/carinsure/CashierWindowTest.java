/*
 * Exercises the Bridge's window actions on the cashier screen, using CashierScreenTest's setup
 * through an instance it holds, so each test gets the installed cashier, its screen, page view and
 * plugin. The test opens a page, lists and inspects the windows, drives the loading view through
 * pageLoadFinish, hide and deviceReady, refuses pages missing from md5.list, then refreshes and
 * closes a window.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.valvabex.cordova.CallbackContext;
import com.valvabex.hybridframe.bridge.PALoadingView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.InsurerServer;

/** The Bridge's window ops on the cashier screen; pages are opened only when their file matches md5.list. */
@RunWith(RobolectricTestRunner.class)
public class CashierWindowTest {
    /**
     * JUnit does not run this instance; open() and downloadsEnded() forward to it, so its fields
     * are fresh for each test.
     */
    final CashierScreenTest t = new CashierScreenTest();

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @Before
    public void open() throws Exception {
        t.open();
    }

    @After
    public void downloadsEnded() {
        t.downloadsEnded();
    }

    static JSONObject value(String js) throws Exception {
        // Cuts the callback prefix and the closing ");" to leave only the JSON object the page
        // would receive.
        return new JSONObject(js.replaceAll("^[^,]*,true,|\\);$", ""));
    }

    @Test
    public void windowOpsOpenHideReplaceAndClosePages() throws Exception {
        String index = "file://" + t.appDir + "/index.html";
        String evil = "file://" + t.appDir + "/evil.html";
        // open returns the new view id, and the window count becomes 2, so the page already shown
        // counts as well.
        assertEquals(CashierScreenTest.success("\"v1\""), t.call("open", "v1", 0, 0, 0, 1, index, 0, 0, 0, 1));
        assertEquals(CashierScreenTest.success("2"), t.call("getWebViewInfoLen"));
        JSONObject info = value(t.call("getWebViewInfo", "v1"));
        assertEquals(index, info.optString("url"));
        assertTrue(info.optBoolean("isShow"));
        assertTrue(t.call("getWebViewInfos").contains("\"viewId\":\"v1\""));
        // An unknown view id fails with an empty string.
        assertEquals("javascript:cordova.callbackFromNative(\"cb1\",false,\"\");", t.call("getWebViewInfo", "nope"));

        // the loading view (PALoadingView on white) goes when a page says it has loaded
        View loading = (View) CashierPayTest.field(t.screen, "mLoadingView");
        assertTrue(((ViewGroup) loading).getChildAt(0) instanceof PALoadingView);
        assertEquals(View.VISIBLE, loading.getVisibility());
        t.bridge.execute("pageLoadFinish", CashierScreenTest.array(index), new CallbackContext("cb1", t.view));
        Screens.idleUntil(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());

        // hide takes the loading view away after its time; deviceReady at once
        loading.setVisibility(View.VISIBLE);
        // hide waits for the given delay: the view is still visible once queued work runs, and is
        // gone only after 300 ms pass.
        t.bridge.execute("hide", CashierScreenTest.array(300), new CallbackContext("cb1", t.view));
        Screens.idleUntil(() -> true);
        assertEquals(View.VISIBLE, loading.getVisibility());
        Screens.pass(300);
        assertEquals(View.GONE, loading.getVisibility());
        loading.setVisibility(View.VISIBLE);
        // deviceReady hides the view without a delay.
        t.bridge.execute("deviceReady", CashierScreenTest.array(), new CallbackContext("cb1", t.view));
        Screens.idleUntil(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());

        // a page not in md5.list is neither opened nor put in a window
        String refused = "javascript:cordova.callbackFromNative(\"cb1\",false,\"fileError\");";
        assertEquals(refused, t.call("open", "v2", 0, 0, 0, 1, evil, 0, 0, 0, 0));
        assertEquals(refused, t.call("replaceAndOpen", "v1", 0, 0, 0, 1, evil, 0, 0));
        // Both refusals leave v1 on its old page and the window count unchanged.
        assertEquals(index, value(t.call("getWebViewInfo", "v1")).optString("url"));
        assertEquals(CashierScreenTest.success("2"), t.call("getWebViewInfoLen"));

        assertEquals(CashierScreenTest.success("null"), t.call("refresh", "v1"));
        // refresh and close both answer null, and closing v1 drops the count back to 1.
        assertEquals(CashierScreenTest.success("null"), t.call("close", "v1"));
        assertEquals(CashierScreenTest.success("1"), t.call("getWebViewInfoLen"));
    }
}
