/*
 * Drives WXEntryActivity, the share screen, along the two ways an insure page reaches it, and
 * checks what it hands to WeChat and what it does with WeChat's answer. Each step takes the intent
 * the previous screen started and builds the next activity from it under Robolectric. Page-script
 * calls go through callPage. WXAPIFactory's static installed flag and sentRequests list, and the
 * data InsurerServer records, outlive a single test, so reset clears all three after each test.
 * The server itself starts once for the class.
 */
package com.pingan.carinsure.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.ui.MappProductListActivity;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.InsuranceLauncher;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

import stubserver.InsurerServer;

/** The share page (WXEntryActivity): opened by an insure page, its giveFor popup, WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class SharePageTest {
    /**
     * The share data a page passes to giveFor. href becomes the WeChat webpage URL and the
     * recorded shareUrl. title and disc become the message title and description, as the first
     * test asserts.
     */
    static final String SHARE = "{\"href\":\"http://share.insurer.example/travel\",\"title\":\"境内旅游意外险\",\"disc\":\"出游一份安心\"}";

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
        // installed is static, so a true value left by the first test would make the second test's
        // share page see WeChat as present; the second test relies on it being false.
        WXAPIFactory.installed = false;
        WXAPIFactory.sentRequests.clear();
    }

    /** Calls a method of the object that the page knows as "android", as the page's script would. */
    static void callPage(View webView, String method, String... args) throws Exception {
        Object bridge = shadowOf((WebView) webView).getJavascriptInterface("android");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // getMethod looks up a public method with exactly args.length String parameters, so the
        // call fails with NoSuchMethodException when the count of arguments matches no bridge
        // method.
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /** The main screen's type at row, tapped; the screen it starts. */
    static Intent tapType(MainActivity main, int row) {
        ListView types = (ListView) main.findViewById(R.id.insuranceList);
        // row is used both as the position and as the id. The view passed is whichever child is
        // laid out at that index.
        types.performItemClick(types.getChildAt(row), row, row);
        // getNextStartedActivity takes the next started intent off Robolectric's queue, so each
        // started screen is returned once.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aProductPageOpensTheSharePageAndWeChatsAnswerReachesThePage() throws Exception {
        MainActivity main = Screens.mainScreen();
        MappProductListActivity list = Robolectric.buildActivity(MappProductListActivity.class, tapType(main, 2)).setup().get();
        // what the list's row tap does for 境内旅游意外险
        InsuranceLauncher.productCode = "MP01000101";
        InsuranceLauncher.productName = "境内旅游意外险";
        new InsuranceLauncher(list).openInsuranceWithName(InsuranceLauncher.buildInsuranceUrl(list, "MP01000101"), "境内旅游意外险");
        InsuranceActivity insure = Robolectric.buildActivity(InsuranceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The Shake call finishes the insure screen, and the intent it starts is the one the share
        // page is built from next.
        callPage(insure.findViewById(R.id.webview), "toNative", "Shake", "13800138000", "摇一摇，领红包", "1");
        assertTrue(insure.isFinishing());

        // installed is set only here, after the insure page and before the share page is built, so
        // the share page sees WeChat present; that is why the timeline row is visible below.
        WXAPIFactory.installed = true;
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(insure).getNextStartedActivity()).setup();
        WXEntryActivity share = controller.get();
        // For this product the expected URL is shareUrl followed by
        // ?flag=1&productName=境内旅游意外险&productcode=MP01000101, the values set on InsuranceLauncher
        // above.
        String pageUrl = ApiUrls.shareUrl + "?flag=1&productName=境内旅游意外险&productcode=MP01000101";
        assertEquals(pageUrl, shadowOf(share.webview).getLastLoadedUrl());
        assertTrue(share.webview.getSettings().getUserAgentString().endsWith(" bxscapp versionCode/1.0"));

        callPage(share.webview, "giveFor", SHARE, "shared");
        // The popup is read only after Screens.pass(100), once the work started by giveFor has had
        // time to build it.
        Screens.pass(100);
        View timeline = share.sharePopup.getContentView().findViewById(R.id.layout_friend);
        assertEquals(View.VISIBLE, timeline.getVisibility());
        timeline.performClick();
        // sentRequests keeps each request handed to WeChat in order; index 0 is the timeline share
        // just tapped.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://share.insurer.example/travel", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("境内旅游意外险", req.message.title);
        assertEquals("出游一份安心", req.message.description);

        // cancelled in WeChat: a toast, nothing recorded, the page not told
        controller.newIntent(new Intent(share, WXEntryActivity.class).putExtra(IWXAPI.EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL));
        Screens.pass(100);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        // shared: the share recorded and the page's callback run
        controller.newIntent(new Intent(share, WXEntryActivity.class).putExtra(IWXAPI.EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK));
        final JSONArray shares = InsurerServer.data().list("shares");
        // The wait covers both effects of ERR_OK together: a record in shares and the page's
        // shared callback called with flag 2.
        assertTrue(Screens.idleUntil(() -> shares.length() > 0
                && "javascript:shared({\"flag\":\"2\"})".equals(shadowOf(share.webview).getLastLoadedUrl())));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shares.length());
        JSONObject record = shares.getJSONObject(0);
        assertEquals("http://share.insurer.example/travel", record.getString("shareUrl"));
        assertEquals("MOBILE_NAPP", record.getString("campaignType"));
        // openId holds the device id from AppHelper, not an id from WeChat.
        assertEquals(AppHelper.getDeviceId(share), record.getString("openId"));

        // the page's PopBack closes the product list and the share page
        callPage(share.webview, "toNative", "PopBack", "", "", "");
        assertTrue(list.isFinishing());
        assertTrue(share.isFinishing());
    }

    @Test
    public void withoutWeChatOnlyTheFriendRowShowsAndItsShareGetsNoAnswer() throws Exception {
        MainActivity main = Screens.mainScreen();
        // Row 5 opens an insure page directly, so here the share page comes from giveFor rather
        // than from a Shake call.
        InsuranceActivity insure = Robolectric.buildActivity(InsuranceActivity.class, tapType(main, 5)).setup().get();
        callPage(insure.findViewById(R.id.webview), "giveFor", SHARE, "shared");
        Intent toShare = shadowOf(insure).getNextStartedActivity();
        // giveFor passes the share JSON unchanged as the data extra.
        assertEquals(SHARE, toShare.getStringExtra("data"));
        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class, toShare).setup().get();
        Screens.pass(100);
        // Opened with data, the share page loads no URL into its web view.
        assertNull(shadowOf(share.webview).getLastLoadedUrl());
        View popup = share.sharePopup.getContentView();
        // With installed false, the timeline row is GONE and only the friend row is shown.
        assertEquals(View.GONE, popup.findViewById(R.id.layout_friend).getVisibility());
        View friend = popup.findViewById(R.id.layout_newsdetail_wx);
        assertEquals(View.VISIBLE, friend.getVisibility());

        // offline: a toast, nothing handed to WeChat
        ConnectivityManager cm = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back; a null active network makes the
        // app see no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        friend.performClick();
        assertEquals(share.getString(R.string.exception_code), ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        friend.performClick();
        Screens.pass(100);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // shownToastCount stays at one, the offline toast, because no WeChat answer arrives. No
        // shares record is made either.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, InsurerServer.data().list("shares").length());
    }
}
