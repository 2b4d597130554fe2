package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.bean.PersonInformation;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.wxapi.GiftListActivity;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;

/** The SMS-code login and the account login, opened from the side menu's 登录. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** The phone's SMS inbox (content://sms/inbox), newest first, as the device's SMS app keeps it. */
    public static class Inbox extends ContentProvider {
        /**
         * Static so a test can add messages without holding the provider instance; it survives
         * between tests, so the SMS test clears it first.
         */
        static final List<String> bodies = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only a body column is served; the projection, selection and sort order passed in are
            // ignored.
            MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
            // Rows are added from the end of the list, so the message added last comes first,
            // giving newest-first order.
            for (int i = bodies.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[] { bodies.get(i) });
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static View menuView(MainActivity main, int id) {
        // The menu is the fragment in R.id.right_menu, so its views are looked up in that
        // fragment's view.
        return main.getSupportFragmentManager().findFragmentById(R.id.right_menu).getView().findViewById(id);
    }

    /** The main screen, its menu's 登录 tapped, and the LoginActivity it starts. */
    static LoginActivity openLogin(MainActivity main, Intent[] started) {
        // The intent goes into started[0] so the caller can later pass it to receiveResult on the
        // main screen.
        menuView(main, R.id.login).performClick();
        started[0] = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, started[0]).setup().get();
    }

    /**
     * Does what html/rsa.html does once loaded: takes the getRSAEncrypt(modulus, exponent, text)
     * call that the page client loads, encrypts the text (PKCS#1 v1.5, hex) and hands it to the
     * page's "android" bridge.
     */
    static void runRsaPage(final WebView webView) throws Exception {
        // Waiting for the client first means onPageFinished below is never called on a null
        // client.
        assertTrue(Screens.idleUntil(() -> shadowOf(webView).getWebViewClient() != null));
        assertEquals("file:///android_asset/html/rsa.html", shadowOf(webView).getLastLoadedUrl());
        // The shadow never completes a load, so finishing is signalled by hand; the screen answers
        // by loading the getRSAEncrypt call.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/html/rsa.html");
        assertTrue(Screens.idleUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:")));
        // Groups: the hex modulus, the hex exponent, and the quoted text, which may hold JS
        // escapes.
        Matcher call = Pattern.compile("javascript:getRSAEncrypt\\('(\\w+)','(\\w+)','(.*)'\\)")
                .matcher(shadowOf(webView).getLastLoadedUrl());
        assertTrue(call.matches());
        Matcher escaped = Pattern.compile("\\\\u([0-9a-f]{4})|\\\\(.)").matcher(call.group(3));
        StringBuffer text = new StringBuffer();
        while (escaped.find()) {
            // quoteReplacement keeps a $ or backslash in the decoded text literal instead of being
            // read as a group reference.
            escaped.appendReplacement(text, Matcher.quoteReplacement(escaped.group(1) != null
                    ? String.valueOf((char) Integer.parseInt(escaped.group(1), 16)) : escaped.group(2)));
        }
        escaped.appendTail(text);
        BigInteger modulus = new BigInteger(call.group(1), 16);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new RSAPublicKeySpec(modulus, new BigInteger(call.group(2), 16))));
        // Sign 1 reads the cipher bytes as an unsigned number, but toString(16) drops leading
        // zeros, so the hex may be short.
        StringBuilder hex = new StringBuilder(new BigInteger(1, cipher.doFinal(text.toString().getBytes("UTF-8"))).toString(16));
        // Pads to two hex digits per key byte: a 1024-bit modulus gives (1024 + 7) / 8 * 2 = 256
        // digits.
        while (hex.length() < (modulus.bitLength() + 7) / 8 * 2) {
            hex.insert(0, '0');
        }
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        // The method is looked up on the bridge's own class and made accessible, so its visibility
        // does not matter.
        java.lang.reflect.Method method = bridge.getClass().getDeclaredMethod("getValueFromJs", String.class);
        method.setAccessible(true);
        method.invoke(bridge, hex.toString());
    }

    @Test
    public void smsCodeLoginFillsTheCodeFromTheInboxAndShowsThePhoneInTheMenu() {
        Robolectric.buildContentProvider(Inbox.class).create("sms");
        Inbox.bodies.clear();
        MainActivity main = Screens.mainScreen();
        Intent[] started = new Intent[1];
        final LoginActivity login = openLogin(main, started);
        String phone = "13800138000";
        login.etPhone.setText(phone);
        // Entering a phone starts the screen's check; for this number the server answers with otp
        // type login and no picture code, so that field stays hidden.
        assertTrue(Screens.idleUntil(() -> login.validCodeId != null && login.otpType != null));
        assertEquals("login", login.otpType);
        assertEquals(View.GONE, login.relPicCode.getVisibility());

        login.btnGetCode.performClick();
        // activeId is set once the SMS code request has succeeded.
        assertTrue(Screens.idleUntil(() -> login.activeId != null));
        Screens.pass(1000);
        assertEquals("58s", login.btnGetCode.getText().toString().trim());

        // a wrong code: the server's messageCode explained
        String code = InsurerServer.data().lastSmsCode(phone);
        // Only the first digit changes, 1 to 2 and anything else to 1, so the wrong code keeps its
        // length: 123456 becomes 223456.
        login.etMsgCode.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        login.findViewById(R.id.nowLogin).performClick();
        assertTrue(Screens.idleUntil(() -> ShadowToast.showedToast("验证码错误")));
        assertTrue(!login.isFinishing());

        // the SMS reaches the inbox: its text in a dialog whose 确定 fills the code
        login.etMsgCode.setText("");
        // The change notice fires the screen's observer, which queries Inbox and shows the newest
        // message in a dialog.
        Inbox.bodies.add(InsurerServer.data().lastSmsText(phone));
        login.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        Screens.pass(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains(InsurerServer.data().lastSmsText(phone)));
        dialog.findViewById(R.id.cd_neutral).performClick();
        assertEquals(code, login.etMsgCode.getText().toString());

        // people kept on the device while logged out go up with the login of their phone only
        for (String owner : new String[] { "13900139000", phone }) {
            PersonInformation person = new PersonInformation();
            person.setName(owner.equals(phone) ? "本机" : "他人");
            person.setToubaophone(owner);
            // Saved before the login so that the upload after it finds both records in the
            // screen's local database.
            login.db.save(person);
        }
        login.findViewById(R.id.nowLogin).performClick();
        assertTrue(Screens.idleUntil(login::isFinishing));
        // The stub server logs request bodies; the upload is found by its action name together
        // with the matching record's name, and no request may carry the other record.
        assertTrue(Screens.idleUntil(() -> InsurerServer.data().requests().stream().anyMatch(r -> r.contains("addUpdCommonUsedInsured") && r.contains("本机"))));
        assertTrue(InsurerServer.data().requests().stream().noneMatch(r -> r.contains("他人")));
        // 201 is the SMS login's success result; the main screen's handling of it is driven by
        // hand below.
        assertEquals(201, shadowOf(login).getResultCode());
        assertEquals("Y", InsurerServer.data().ticketState(CryptoPrefs.getDecrypted(login, "pa18_user_ticket", "")));
        shadowOf(main).receiveResult(started[0], 201, null);
        assertEquals(View.GONE, menuView(main, R.id.login).getVisibility());
        // The menu masks the phone, keeping the first 3 and last 4 digits.
        assertEquals("138****8000", ((TextView) menuView(main, R.id.userPhone)).getText().toString());

        // the countdown ends with 重新获取
        Screens.pass(60000);
        assertEquals("重新获取", login.btnGetCode.getText().toString());
    }

    @Test
    public void accountLoginChecksThePictureCodeEncryptsThePasswordAndLogsIn() throws Exception {
        MainActivity main = Screens.mainScreen();
        Intent[] started = new Intent[1];
        LoginActivity login = openLogin(main, started);
        login.findViewById(R.id.usernameLogin).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UsernameLoginActivity.class.getName(), next.getComponent().getClassName());
        final UsernameLoginActivity account = Robolectric.buildActivity(UsernameLoginActivity.class, next).setup().get();

        // leaving the id field asks for the keys and a picture code
        account.userIdInput.requestFocus();
        account.userIdInput.setText("lina2015");
        account.msgCodeInput.requestFocus();
        // Focus leaving the id field makes the screen fetch the keys and a picture code;
        // validCodeId is the id the server uses to look up that code's answer.
        assertTrue(Screens.idleUntil(() -> account.picCodeLayout.getVisibility() == View.VISIBLE && account.validCodeId != null));
        String picture = InsurerServer.data().captchaCode(account.validCodeId);
        account.msgCodeInput.setText("Lina2015");

        // a wrong picture code
        account.picCodeInput.setText(picture.equals("1234") ? "4321" : "1234");
        account.findViewById(R.id.login).performClick();
        assertTrue(Screens.idleUntil(() -> ShadowToast.showedToast("图片验证码验证失败")));

        account.picCodeInput.setText(picture);
        account.findViewById(R.id.login).performClick();
        // With the right code the screen loads the RSA page; the encrypted password reaches the
        // bridge through runRsaPage, and the login request follows.
        runRsaPage((WebView) account.findViewById(R.id.loginWebview));
        assertTrue(Screens.idleUntil(account::isFinishing));
        // 102 is the account login's success result.
        assertEquals(102, shadowOf(account).getResultCode());
        String ticket = CryptoPrefs.getDecrypted(account, "pa18_user_ticket", "");
        // The new ticket maps on the server to the account name that was typed.
        assertEquals("lina2015", InsurerServer.data().ticketUser(ticket).optString("userName"));

        // the SMS login passes it on as 201; the menu shows the user and opens the items
        shadowOf(login).receiveResult(next, 102, null);
        assertTrue(login.isFinishing());
        shadowOf(main).receiveResult(started[0], shadowOf(login).getResultCode(), null);
        // An account name is masked to its first 3 chars, four stars and its last char: lina2015
        // shows as lin****5.
        assertEquals("lin****5", ((TextView) menuView(main, R.id.userPhone)).getText().toString());
        ListView items = (ListView) menuView(main, R.id.meListView);
        // The third menu row opens the gift list once a user is logged in.
        items.performItemClick(items.getChildAt(2), 2, 2);
        assertEquals(GiftListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
