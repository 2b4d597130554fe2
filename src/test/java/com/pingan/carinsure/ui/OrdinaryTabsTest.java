/*
 * Drives the register and login tabs of OrdinaryActionTabActivity against the stub insurer server.
 * The server is started once for the class and reset after each test, so users, codes and tickets
 * never carry over. The test registers a new phone, reading the picture code and the SMS code back
 * from the server's data. It sends a wrong SMS code first, then the right one, and checks the
 * password the server stored. It then logs in on the login tab and checks that the ticket saved in
 * CryptoPrefs maps back to that phone.
 */
package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.util.CryptoPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;

/** The other version's login and register tabs (OrdinaryActionTabActivity, opened by intent). */
@RunWith(RobolectricTestRunner.class)
public class OrdinaryTabsTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** A tab's screen, built as the tab host builds it: by intent, with the host as parent. */
    static <T extends Activity> T tab(OrdinaryActionTabActivity host, Class<T> type) {
        // The screen gets its own intent with the host as the intent's context, matching how the
        // tab host launches it.
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent(host, type));
        // The parent is set before setup, so getParent() already returns the host while the screen
        // is being created and afterwards, for example when it finishes.
        shadowOf(controller.get()).setParent(host);
        return controller.setup().get();
    }

    @Test
    public void aNewPhoneRegistersThenLogsInWithItsPassword() throws Exception {
        OrdinaryActionTabActivity host = Robolectric.buildActivity(OrdinaryActionTabActivity.class).setup().get();
        TabHost tabs = (TabHost) host.findViewById(R.id.otpTabhost);
        // Clicking the register label switches the tab host, which the test checks through the
        // current tab's tag.
        host.findViewById(R.id.linRegister).performClick();
        assertEquals("tab_register", tabs.getCurrentTabTag());

        final OrdinaryRegisterActivity register = tab(host, OrdinaryRegisterActivity.class);
        // validCodeId is only filled once the picture-code request has answered, and the captcha
        // can only be looked up by that id.
        assertTrue(Screens.idleUntil(() -> register.validCodeId != null));
        String phone = "13600136000";
        register.phoneEdit.setText(phone);
        register.picCodeEdit.setText(InsurerServer.data().captchaCode(register.validCodeId));
        register.getCodeView.performClick();
        // flag turns true once the SMS request has succeeded, so the server now holds a code for
        // this phone.
        assertTrue(Screens.idleUntil(() -> register.flag));
        // lastSmsCode gives the newest code sent to this phone. Below, its first digit is swapped
        // between 1 and 2, so the wrong code always differs: 123456 becomes 223456 and 234567
        // becomes 134567.
        String code = InsurerServer.data().lastSmsCode(phone);

        // a wrong SMS code
        register.activeCodeEdit.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        register.findViewById(R.id.btnReg).performClick();
        assertTrue(Screens.idleUntil(() -> ShadowToast.showedToast("动态码错误，请重新输入")));

        register.activeCodeEdit.setText(code);
        ((android.widget.EditText) register.findViewById(R.id.etOrdinaryPwd)).setText("Zhao2015");
        // With the right code and a password, registration succeeds and the host switches itself
        // to the login tab.
        register.findViewById(R.id.btnReg).performClick();
        assertTrue(Screens.idleUntil(() -> ShadowToast.showedToast("注册成功，请登录")));
        assertEquals("tab_login", tabs.getCurrentTabTag());
        JSONObject user = InsurerServer.data().user(phone);
        assertEquals("Zhao2015", user.optString("password"));

        // the login tab: the phone asks for the keys and a picture code
        final OrdinaryLoginActivity login = tab(host, OrdinaryLoginActivity.class);
        // Typing the phone makes the login screen ask the server about it. The password and
        // captcha can be filled only after the picture-code row is visible and a code id has
        // arrived.
        login.userNameEdit.setText(phone);
        assertTrue(Screens.idleUntil(() -> login.picCodeLayout.getVisibility() == View.VISIBLE && login.validCodeId != null));
        login.passwordEdit.setText("Zhao2015");
        login.picCodeEdit.setText(InsurerServer.data().captchaCode(login.validCodeId));
        login.loginButton.performClick();
        // The click loads a page into the login web view, which LoginTest.runRsaPage plays through
        // as in LoginTest.
        LoginTest.runRsaPage((WebView) login.findViewById(R.id.loginWebview));
        // the tab closes (a tab's finish closes its host)
        assertTrue(Screens.idleUntil(login::isFinishing));
        // The encrypted ticket is read back and resolved by the server, so a ticket belonging to
        // any other account fails the check.
        String ticket = CryptoPrefs.getDecrypted(login, "pa18_user_ticket", "");
        assertEquals(phone, InsurerServer.data().ticketUser(ticket).optString("userName"));
    }
}
