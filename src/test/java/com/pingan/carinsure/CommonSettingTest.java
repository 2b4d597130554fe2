/*
 * Robolectric tests for the common settings screen, checking each row by the activity it starts,
 * the switch by its toast, and logout by its confirm dialog, the saved prefs, the server's ticket
 * state and the policy file. One InsurerServer serves the whole class and is reset after each
 * test, so server data a test changes does not reach the next one. The first logout test builds a
 * real session first: it saves a user name and access token, then opens the main screen, which
 * trades them for a ticket. The second test gives the server a ticket it does not know and expects
 * logout to fail.
 */
package com.pingan.carinsure;

import static com.pingan.carinsure.SettingsTest.dialogWith;
import static com.pingan.carinsure.SettingsTest.next;
import static com.pingan.carinsure.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pingan.carinsure.ui.AboutInsureShopActivity;
import com.pingan.carinsure.ui.CommonSettingActivity;
import com.pingan.carinsure.ui.FeedbackActivity;
import com.pingan.carinsure.ui.NewMessageActivity;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** The other settings screen (CommonSettingActivity, opened by intent): its rows, its switch and its logout. */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingTest {
    /**
     * Built from FileUtils.rootDir once, when the class loads; the logout test writes this file
     * before logging out and parses it afterwards.
     */
    private static final String POLICY = FileUtils.rootDir + File.separator + "policy.txt";

    /**
     * Runs once before any test of the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    /**
     * Runs after every test, so entries a test adds or removes on the server are undone before the
     * next test starts.
     */
    @After
    public void reset() {
        InsurerServer.reset();
    }

    @Test
    public void theRowsOpenTheirScreensAndTheSwitchAnswers() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        CommonSettingActivity settings = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        assertEquals("通用设置", ((TextView) settings.findViewById(R.id.titleName)).getText().toString());

        settings.findViewById(R.id.newmessagenotice).performClick();
        NewMessageActivity notices = next(settings, NewMessageActivity.class);
        // The notices screen's back row finishes that screen; the settings screen is still there
        // for the next rows.
        notices.findViewById(R.id.back).performClick();
        assertTrue(notices.isFinishing());

        settings.findViewById(R.id.feedBack).performClick();
        next(settings, FeedbackActivity.class);
        settings.findViewById(R.id.encourage).performClick();
        // The rate-the-app row starts no activity of the app, only an ACTION_VIEW intent with a
        // market URI, so it is read straight off the started-activity queue.
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.pingan.carinsure", market.getDataString());
        settings.findViewById(R.id.aboutApp).performClick();
        next(settings, AboutInsureShopActivity.class);

        settings.findViewById(R.id.msg_slideswitch).performClick();
        assertEquals("切换开关", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSessionAndKeepsThePolicyHoldersDetails() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The access token is made by Sessions for this phone number, so the server accepts it
        // when the main screen trades it for a ticket.
        CryptoPrefs.saveEncrypted(app, "userName", "13800138000");
        CryptoPrefs.saveEncrypted(app, "accessToken", Sessions.accessToken("13800138000"));
        Screens.mainScreen();
        // The ticket arrives from a network call, so idleUntil keeps the looper running until the
        // decrypted value is no longer empty.
        assertTrue(Screens.idleUntil(() -> !CryptoPrefs.getDecrypted(app, "pa18_user_ticket", "").isEmpty()));
        // The ticket is kept so the server's state for it can be checked once logout is done.
        String ticket = CryptoPrefs.getDecrypted(app, "pa18_user_ticket", "");
        // FileUtils.rootDir is fixed when the class loads, in the first test's storage: the start's folder is made again
        new File(FileUtils.rootDir).mkdirs();
        // The file holds id type 02 and an address, so the asserts after logout can show that it
        // was rewritten rather than left as it was.
        FileUtils.writeFile(POLICY, "{\"name\":\"Zhang Wei\",\"idNo\":\"110101198001011234\",\"mailNo\":\"100000\","
                + "\"mobilePhone\":\"13800138000\",\"idType\":\"02\",\"gender\":\"M\",\"birthDate\":\"1980-01-01\","
                + "\"address\":\"1 Main Road\",\"liveProvinceCode\":\"110000\",\"liveCityCode\":\"110100\"}");

        CommonSettingActivity settings = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        // The logout row does not log out at once; it opens a confirm dialog, and dialogWith finds
        // that dialog by its positive button.
        settings.findViewById(R.id.appExit).performClick();
        assertEquals("确定退出该帐户?", text(dialogWith(R.id.cd_positive), R.id.cd_msg));
        dialogWith(R.id.cd_positive).findViewById(R.id.cd_positive).performClick();
        // Logout goes through the server, so the test waits for the screen to finish instead of
        // asserting straight after the click.
        assertTrue(Screens.idleUntil(settings::isFinishing));
        assertEquals("您的账号已退出", ShadowToast.getTextOfLatestToast());
        // RESULT_OK tells the screen that opened settings that the session ended.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Every entry of the prefs file is gone, the ticket and access token included.
        assertTrue(app.getSharedPreferences("sp_carinsure", 0).getAll().isEmpty());
        // The server marks the ticket N, so logout also ended the session on the server's side.
        assertEquals("N", InsurerServer.data().ticketState(ticket));
        // rewritten from its own fields: the id type becomes 01 and the address is left out
        JSONObject policy = new JSONObject(FileUtils.readFile(POLICY));
        assertEquals("Zhang Wei", policy.getString("name"));
        assertEquals("110101198001011234", policy.getString("idNo"));
        assertEquals("01", policy.getString("idType"));
        assertEquals("", policy.getString("address"));
        // getInt also reads a numeric string, so this holds whether the rewrite stores the city
        // code as a number or as text.
        assertEquals(110100, policy.getInt("liveCityCode"));
    }

    @Test
    public void logoutThatTheServerRefusesKeepsTheSessionAndLoggedOutThereIsNone() {
        Context app = RuntimeEnvironment.getApplication();
        // The server knows no such ticket, so it refuses the logout.
        CryptoPrefs.saveEncrypted(app, "pa18_user_ticket", "not-a-ticket");
        CommonSettingActivity settings = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        settings.findViewById(R.id.appExit).performClick();
        dialogWith(R.id.cd_positive).findViewById(R.id.cd_positive).performClick();
        // The failure shows up only as a toast, so the test waits for that toast's text.
        assertTrue(Screens.idleUntil(() -> "退出登陆异常".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(settings.isFinishing());
        // After the refusal the ticket is still stored, so the app still counts the user as logged
        // in.
        assertEquals("not-a-ticket", CryptoPrefs.getDecrypted(app, "pa18_user_ticket", ""));

        // commit() writes at once, so the next click already sees no ticket.
        app.getSharedPreferences("sp_carinsure", 0).edit().clear().commit();
        settings.findViewById(R.id.appExit).performClick();
        // With no session, the logout row opens a notice with only a neutral button, not the
        // confirm dialog.
        assertEquals("您还未登录", text(dialogWith(R.id.cd_neutral), R.id.cd_msg));
    }
}
