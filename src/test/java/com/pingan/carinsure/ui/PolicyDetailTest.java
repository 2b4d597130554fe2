/*
 * Opens PolicyDetailActivity with the extras a policy row sends, against the stub insurer server.
 * It checks the detail text, the download of the electronic policy PDF into FileUtils.pdfDir, and
 * the MuPDF viewer that shows it. Each test starts with storage reported mounted and the PDF
 * directory emptied, and ends by resetting the server and emptying the directory again, so a file
 * from one test never satisfies another. signIn writes the encrypted values a login leaves,
 * network swaps the active connection, and pathKnown marks the point where loading has ended and
 * the PDF address has arrived.
 */
package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.pdf.MuPDFActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** The policy detail (PolicyDetailActivity) as a policy row opens it, its e-policy download and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class PolicyDetailTest {
    /**
     * The user every signed-in test uses, and the policy number that row P1's detail shows and its
     * PDF is named after.
     */
    static final String USER = "13800138000";
    static final String POLICY_NO = "10010003900123456789";

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @Before
    public void storage() {
        // Mounted storage and an empty PDF directory mean each download starts from scratch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        removePdfs();
    }

    @After
    public void reset() {
        InsurerServer.reset();
        removePdfs();
    }

    static void removePdfs() {
        File[] files = new File(FileUtils.pdfDir).listFiles();
        // listFiles returns null when the directory does not exist yet, which the loop's null
        // check covers. Only entries directly inside the directory are deleted.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** Signs the user in as the login does: the ticket (and what checkStatus needs) in the app's store. */
    static String signIn(String user) {
        // Sessions supplies a ticket and an access token the stub server accepts. The ticket is
        // returned so a test can expire it later.
        Application app = RuntimeEnvironment.getApplication();
        String ticket = Sessions.ticket(user);
        CryptoPrefs.saveEncrypted(app, "userName", user);
        CryptoPrefs.saveEncrypted(app, "accessToken", Sessions.accessToken(user));
        CryptoPrefs.saveEncrypted(app, "pa18_user_ticket", ticket);
        return ticket;
    }

    /** Sets the active network (null: none); returns the one before. */
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous info is read before the change, so a caller can put it back, as the second
        // test does.
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    /** The intent AccidentOrderFragment sends for a policy row. */
    static Intent rowIntent(String id, String productCode, String status, String statusText) {
        Bundle bd = new Bundle();
        bd.putString("order_intent_flag", "already_order_status");
        bd.putString("orderNo", id);
        bd.putString("productCode", productCode);
        bd.putString("status", status);
        bd.putString("statusText", statusText);
        // pdfPath is sent empty, so the screen has to get the address from the server, which
        // pathKnown waits for.
        bd.putString("pdfPath", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyDetailActivity.class);
        intent.putExtras(bd);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    static PolicyDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(PolicyDetailActivity.class, intent).setup().get();
    }

    static boolean pathKnown(PolicyDetailActivity detail) {
        // A null or empty pdfPath means the address has not come yet. The loading dialog must also
        // be closed, so the screen is read only after its loading has ended.
        return detail.pdfPath != null && !detail.pdfPath.isEmpty() && !detail.loadingDialog.isShowing();
    }

    /** The viewer's intent for a policy's file, checked to hold that policy's PDF. */
    static void assertViewerOfPolicy(Intent viewer, String policyNo) throws Exception {
        assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The data must equal pdfDir, the policy number and ".pdf" joined, so the saved file is
        // named after the policy.
        assertEquals(FileUtils.pdfDir + policyNo + ".pdf", viewer.getData().toString());
        // ISO-8859-1 maps every byte to one character, so the binary file reads without decoding
        // errors and the header and text checks work on its raw bytes.
        String pdf = new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("Policy No. " + policyNo));
    }

    @Test
    public void aPolicyRowShowsTheDetailAndItsNumberRowDownloadsTheEPolicyIntoTheViewer() throws Exception {
        signIn(USER);
        final PolicyDetailActivity detail = open(rowIntent("P1", "MP02000201", "2", "已生效"));
        assertTrue(Screens.idleUntil(() -> pathKnown(detail)));
        String texts = Screens.texts(detail.contentLayout).toString();
        // The joined texts are passed as the failure message, so a failing run shows what the
        // screen held.
        assertTrue(texts, texts.contains("综合意外险") && texts.contains(POLICY_NO) && texts.contains("2015-03-01")
                && texts.contains("张伟 110101198001011232") && texts.contains("意外身故、残疾") && texts.contains("实付: ￥100.00"));
        assertEquals(detail.getResources().getColor(R.color.text_gray), detail.insureNameText.getCurrentTextColor());

        // Clicking the policy-number row starts the download. The viewer is started only after
        // that, so the test waits until an activity is queued: peek leaves it in place and get
        // takes it.
        detail.findViewById(R.id.layout_orderno).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertViewerOfPolicy(viewer, POLICY_NO);

        // the viewer: its title is the file's name; a file it cannot find closes it
        MuPDFActivity shown = Robolectric.buildActivity(MuPDFActivity.class, viewer).setup().get();
        assertEquals(POLICY_NO + ".pdf", shown.getTitle().toString());
        new File(viewer.getData().getPath()).delete();
        // The same intent, now pointing at a deleted file, gives the not-found toast and finishes
        // the viewer.
        MuPDFActivity gone = Robolectric.buildActivity(MuPDFActivity.class, viewer).setup().get();
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(gone.isFinishing());
    }

    @Test
    public void withoutNetworkOrWithTheFileRefusedTheNumberRowSaysSo() {
        String ticket = signIn(USER);
        final PolicyDetailActivity detail = open(rowIntent("P1", "MP02000201", "2", "已生效"));
        assertTrue(Screens.idleUntil(() -> pathKnown(detail)));
        // With no active network the click is refused at once, so the toast is checked without
        // waiting.
        NetworkInfo mobile = network(null);
        detail.findViewById(R.id.layout_orderno).performClick();
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());

        // online, but the session ended after the path came: the server refuses the file
        network(mobile);
        // A fresh detail gets its path while the ticket is still valid. The ticket is expired only
        // after pathKnown, so the refusal can only come from the file request.
        final PolicyDetailActivity again = open(rowIntent("P1", "MP02000201", "2", "已生效"));
        assertTrue(Screens.idleUntil(() -> pathKnown(again)));
        InsurerServer.data().expireTicket(ticket);
        again.findViewById(R.id.layout_orderno).performClick();
        assertTrue(Screens.idleUntil(() -> "保单获取失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast())));
        // The refused download leaves no file behind.
        assertTrue(!new File(FileUtils.pdfDir + POLICY_NO + ".pdf").exists());
    }

    @Test
    public void aSignedOutUserIsToldSoAndTheNumberRowWaitsForThePath() {
        // With nothing signed in, the detail request ends with the not-logged-in toast and no path
        // ever arrives.
        final PolicyDetailActivity detail = open(rowIntent("P1", "MP02000201", "2", "已生效"));
        assertTrue(Screens.idleUntil(() -> "您还未登录".equals(ShadowToast.getTextOfLatestToast())));
        // Without a path, the number row only asks the user to wait and starts nothing.
        detail.findViewById(R.id.layout_orderno).performClick();
        assertEquals("电子保单地址正在获取中...请稍等", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOldSessionIsRenewedAndTheDetailLoaded() {
        // The stored ticket is expired before the screen opens. The detail still loads, and the
        // stored ticket afterwards differs from the old one, so a renewed ticket was saved.
        String old = signIn(USER);
        InsurerServer.data().expireTicket(old);
        final PolicyDetailActivity detail = open(rowIntent("P2", "MP01000101", "3", "已过期"));
        assertTrue(Screens.idleUntil(() -> pathKnown(detail)));
        assertEquals("境内旅游意外险", detail.insureNameText.getText().toString());
        assertTrue(!old.equals(CryptoPrefs.getDecrypted(detail, "pa18_user_ticket", "")));
    }
}
