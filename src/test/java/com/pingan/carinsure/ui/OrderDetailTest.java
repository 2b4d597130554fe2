/*
 * Exercises OrderDetailActivity opened by intent as the policy and order lists would open it,
 * along with DownPdfService, which fetches an e-policy PDF. detailIntent builds the extras, open
 * builds the screen, and loaded tells when the detail data and insured-info rows are in and the
 * loading dialog is gone. A download starts with a tap on relInsureInfos and may pass through a
 * mobile-data confirm dialog. The tap yields a service intent that startService runs by hand. PDF
 * requests are counted from the server's request log, and external storage is mounted and stored
 * PDFs removed around each test.
 */
package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.service.DownPdfService;
import com.pingan.carinsure.util.FileUtils;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import stubserver.InsurerServer;

/** The order/policy detail (OrderDetailActivity) as the lists open it, and the e-policy download service. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PolicyDetailTest.removePdfs();
    }

    @After
    public void reset() {
        InsurerServer.reset();
        PolicyDetailTest.removePdfs();
    }

    /** The intent ActivityNavigator.startOrderDetail sends for a policy row, or OrderListFragment for an order item. */
    static Intent detailIntent(boolean policy, String orderNo, String productCode, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("order_intent_flag", policy ? "already_order_status" : "pending_order_status");
        bundle.putString("orderNo", orderNo);
        bundle.putString("productCode", productCode);
        bundle.putString("status", status);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    static OrderDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    /**
     * All three must hold: orderDetails parsed, at least one insured-info row added, and the
     * loading dialog closed. Checking only one could pass mid-load.
     */
    static boolean loaded(OrderDetailActivity detail) {
        return detail.orderDetails != null && detail.insureInfosContainer.getChildCount() > 0
                && !detail.loadingDialog.isShowing();
    }

    /**
     * Pops the next service intent started in the application, or returns null when none was
     * started.
     */
    static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    static DownPdfService startService(Intent intent) {
        // Robolectric's create() calls only onCreate, so onStartCommand is called here by hand
        // with start id 1 to begin the work the intent asks for.
        DownPdfService service = Robolectric.buildService(DownPdfService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPolicyShowsItsDetailAndOnMobileDataTheEPolicyDownloadsAfterAConfirmIntoTheViewer() throws Exception {
        PolicyDetailTest.signIn(PolicyDetailTest.USER);
        final OrderDetailActivity detail = open(detailIntent(true, "P1", "MP02000201", "已生效"));
        // Also waits for pdfUrl, which the e-policy tap needs; without it, the tap gives the
        // invalid-address toast seen in a later test.
        assertTrue(Screens.idleUntil(() -> loaded(detail) && detail.pdfUrl != null));
        String texts = Screens.texts(detail.getWindow().getDecorView()).toString();
        // The texts are joined into one string, printed as the message if any check fails. The
        // shown status 已过期 is not the 已生效 passed in the intent.
        assertTrue(texts, texts.contains("保单详情") && texts.contains("综合意外险") && texts.contains("已过期")
                && texts.contains("电子保单") && texts.contains("意外医疗") && texts.contains("￥100.00"));
        assertEquals(View.GONE, detail.buyButton.getVisibility());

        // On the default network the tap asks first. Only the positive button starts
        // DownPdfService, with the file named after POLICY_NO plus .pdf.
        detail.findViewById(R.id.relInsureInfos).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("当前下载会产生流量,建议在WIFI环境下下载,是否继续下载?"));
        confirm.findViewById(R.id.cd_positive).performClick();
        Intent start = nextService();
        assertEquals(DownPdfService.class.getName(), start.getComponent().getClassName());
        assertEquals(PolicyDetailTest.POLICY_NO + ".pdf", start.getStringExtra("fileName"));

        // the service: a progress notification while it downloads, at 100 % the viewer
        startService(start);
        // Waits for the viewer to start. peek leaves it queued so the next line can take it, and
        // no notification may remain afterwards.
        assertTrue(Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        PolicyDetailTest.assertViewerOfPolicy(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                PolicyDetailTest.POLICY_NO);
        assertEquals(0, shadowOf(notifications()).size());

        // 再次投保: the product's page
        detail.buyAgainButton.performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(InsuranceActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getStringExtra("url"), again.getStringExtra("url").contains("MP02000201"));
    }

    @Test
    public void anOrderToPayShowsItsDetailAndPaysOnThePayPage() throws Exception {
        PolicyDetailTest.signIn(PolicyDetailTest.USER);
        // Edits the first order's first item on the server before the screen opens. Its begin time
        // is set in next year, taken from the current calendar, so it stays in the future whenever
        // the test runs.
        JSONObject item = InsurerServer.data().list("orders").getJSONObject(0).getJSONArray("orderItems").getJSONObject(0);
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        item.put("insuranceBeginTime", next + "-06-01 00:00:00");
        // Opens the detail as an order (pending_order_status) with the item's id and product code.
        final OrderDetailActivity detail = open(detailIntent(false, item.getString("id"), item.getString("productCode"), "待支付"));
        assertTrue(Screens.idleUntil(() -> loaded(detail)));
        assertEquals("订单详情", detail.titleBar.getTitleText().getText().toString());
        assertEquals("待支付", detail.insureStatusView.getText().toString());
        // An order to pay hides the e-policy row and shows the pay button, whose URL must carry
        // the item's name, price and id.
        assertEquals(View.GONE, detail.findViewById(R.id.relInsureInfos).getVisibility());
        assertEquals(View.VISIBLE, detail.buyButton.getVisibility());
        detail.buyButton.performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(InsuranceActivity.class.getName(), pay.getComponent().getClassName());
        String url = pay.getStringExtra("url");
        assertTrue(url, url.contains("orderName=" + item.getString("productName") + "&orderTotal=" + item.getString("productPrice")) && url.contains("orderNos=" + item.getString("id")));
    }

    @Test
    public void aPolicyEndingNextYearIsNotShownAsExpired() throws Exception {
        PolicyDetailTest.signIn(PolicyDetailTest.USER);
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Moves the first policy's end date into next year; the end-time view must show it exactly
        // as stored.
        InsurerServer.data().list("policies").getJSONObject(0).put("insuranceEndTime", next + "-02-28");
        final OrderDetailActivity detail = open(detailIntent(true, "P1", "MP02000201", "已生效"));
        assertTrue(Screens.idleUntil(() -> loaded(detail)));
        assertEquals(next + "-02-28", detail.endTimeView.getText().toString());
        // the policy began in 2015 but is still running: no status (the layout's empty one), no pay button
        assertEquals("", detail.insureStatusView.getText().toString());
        assertEquals(View.GONE, detail.buyButton.getVisibility());
    }

    @Test
    public void theEPolicyRowWithoutPathOrNetworkSaysSoAndOnWifiDownloadsAtOnce() {
        // signed out: no detail, no path
        OrderDetailActivity signedOut = open(detailIntent(true, "P1", "MP02000201", "已生效"));
        // Signed out, the load ends with the not-logged-in toast, so pdfUrl stays unset and the
        // tap reports an invalid address.
        assertTrue(Screens.idleUntil(() -> "您还未登录".equals(ShadowToast.getTextOfLatestToast())));
        signedOut.findViewById(R.id.relInsureInfos).performClick();
        assertEquals("电子保单下载地址无效，请重新获取", ShadowToast.getTextOfLatestToast());

        PolicyDetailTest.signIn(PolicyDetailTest.USER);
        final OrderDetailActivity offline = open(detailIntent(true, "P1", "MP02000201", "已生效"));
        assertTrue(Screens.idleUntil(() -> offline.pdfUrl != null));
        // network(null) leaves no active network and returns the previous one, which is kept to
        // put back at the end. Offline, the tap toasts and starts no service.
        NetworkInfo mobile = PolicyDetailTest.network(null);
        offline.findViewById(R.id.relInsureInfos).performClick();
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());
        assertNull(nextService());

        // On a connected Wi-Fi network the tap starts the service at once, with no confirm dialog.
        // Its downurl must end with the policy number and the stored ticket.
        PolicyDetailTest.network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final OrderDetailActivity wifi = open(detailIntent(true, "P1", "MP02000201", "已生效"));
        assertTrue(Screens.idleUntil(() -> wifi.pdfUrl != null));
        wifi.findViewById(R.id.relInsureInfos).performClick();
        Intent start = nextService();
        assertNotNull(start);
        assertTrue(start.getStringExtra("downurl").endsWith("policyNo=" + PolicyDetailTest.POLICY_NO
                + "&pa18_user_ticket=" + com.pingan.carinsure.util.CryptoPrefs.getDecrypted(wifi, "pa18_user_ticket", "")));
        PolicyDetailTest.network(mobile);
    }

    @Test
    public void pauseAndStartBroadcastsBeginTheDownloadAnew() throws Exception {
        PolicyDetailTest.signIn(PolicyDetailTest.USER);
        final OrderDetailActivity detail = open(detailIntent(true, "P1", "MP02000201", "已生效"));
        assertTrue(Screens.idleUntil(() -> detail.pdfUrl != null));
        detail.findViewById(R.id.relInsureInfos).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cd_positive).performClick();
        Intent start = nextService();
        int asked;
        // the server holds its answer while pause and start come in
        synchronized (InsurerServer.data()) {
            // The pause broadcast arrives while the first request is held, and the start broadcast
            // arrives 100 ms later.
            startService(start);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.pingan.carinsure.service.pdfReceiver.pause"));
            Screens.pass(100);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.pingan.carinsure.service.pdfReceiver.start"));
            Screens.pass(100);
        }
        assertTrue(Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        PolicyDetailTest.assertViewerOfPolicy(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                PolicyDetailTest.POLICY_NO);
        // Two PDF requests are expected: the one held under the lock and a new one begun by the
        // start broadcast. The viewer still opens once a download completes.
        assertTrue(Screens.idleUntil(() -> pdfRequests() == 2));
    }

    /**
     * Counts the server log lines that are GET requests on the policyPdf path, whatever their
     * query.
     */
    static int pdfRequests() {
        int count = 0;
        for (String line : InsurerServer.data().requests()) {
            count += line.startsWith("GET u/pa18shopnst/do/policyPdf") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aDownloadFailingTwiceGivesUpAndWithoutStorageNoneStarts() {
        // Builds a service intent with none as both policy number and ticket. The test expects the
        // failure toast after exactly 2 requests, no notification left and no none.pdf file.
        Intent broken = new Intent(RuntimeEnvironment.getApplication(), DownPdfService.class);
        broken.putExtra("downurl", InsurerServer.root() + "u/pa18shopnst/do/policyPdf?policyNo=none&pa18_user_ticket=none");
        broken.putExtra("fileName", "none.pdf");
        startService(broken);
        assertTrue(Screens.idleUntil(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, pdfRequests());
        assertEquals(0, shadowOf(notifications()).size());
        assertFalse(new File(FileUtils.pdfDir + "none.pdf").exists());

        // With storage removed, the same intent must toast sdcarderror at once. Half a second
        // later the request count must still be 2, so no download began.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        startService(broken);
        assertEquals("sdcarderror", ShadowToast.getTextOfLatestToast());
        Screens.pass(500);
        assertEquals(2, pdfRequests());
    }
}
