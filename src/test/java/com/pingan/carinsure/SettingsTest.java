/*
 * Robolectric tests cover the settings screen reached from the side menu and the screens it opens
 * (about, feedback, the MIUI float hint), against the stub insurer server. Tests seed login state
 * through CryptoPrefs, build activities either directly or from the intent the previous screen
 * started, and tap views. They then check toasts, dialogs, started intents, result codes and what
 * the stub stored. dialogWith finds the dialog showing now, next turns the last recorded start
 * into a running activity, and openSettings reaches settings through the menu. The server starts
 * once per class and is reset after each test.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pingan.carinsure.ui.AboutInsureShopActivity;
import com.pingan.carinsure.ui.FeedbackActivity;
import com.pingan.carinsure.ui.MiuiFloatActivity;
import com.pingan.carinsure.ui.SettingActivity;
import com.pingan.carinsure.util.CryptoPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** The menu's settings screen and what it opens: the market, the version check, logout, about and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** The dialog shown last, if it is showing and holds a view of this id. */
    static Dialog dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown, when the latest one is dismissed or when it is a
        // different dialog, so idleUntil can poll it and a stale dialog is never used.
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Builds the screen that from started last, which must be of class expected. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is checked before building, and the recorded intent is reused so its extras
        // reach the new screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Opens the menu and taps its settings button; the request that started the settings screen. */
    static ShadowActivity.IntentForResult openSettings(MainActivity main) {
        main.footLayout.performClick();
        // Lets the menu's slide-in animation finish before its rows are tapped.
        Screens.pass(500);
        SideMenuTest.menuView(main, R.id.item_setting).findViewById(R.id.item_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
        // Masking to the low 16 bits compares only the request code itself; any bits above it are
        // dropped.
        assertEquals(200, started.requestCode & 0xffff);
        return started;
    }

    @Test
    public void theMenusSettingsRowsOpenTheMarketTheVersionCheckAndTheirScreens() {
        MainActivity main = Screens.mainScreen();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, openSettings(main).intent).setup().get();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.titleName)).getText().toString());

        settings.findViewById(R.id.channelScore).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rating row opens a view intent on the market page for this app's package.
        assertEquals("market://details?id=com.pingan.carinsure", market.getDataString());
        // no market app on the device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, a start that no installed activity resolves throws, and the
        // screen answers with a toast instead.
        settings.findViewById(R.id.channelScore).performClick();
        assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
        // Turned off again so that later starts in this test are only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // the server's latest version is the app's own
        settings.findViewById(R.id.appUpgrade).performClick();
        // The version check answers in the background, so the result dialog is polled for.
        assertTrue(Screens.idleUntil(() -> dialogWith(R.id.version_latest) != null));
        assertEquals("已是最新版本", text(dialogWith(R.id.version_latest), R.id.version_latest));
        dialogWith(R.id.version_latest).findViewById(R.id.ok).performClick();

        settings.findViewById(R.id.feedBack).performClick();
        next(settings, FeedbackActivity.class);
        settings.findViewById(R.id.aboutApp).performClick();
        next(settings, AboutInsureShopActivity.class);

        // the title's back closes the screen and, by the menuToggle broadcast, the menu
        assertTrue(main.slidingMenu.isMenuShowing());
        // The 500 ms pass lets the broadcast reach the main screen and the menu close before the
        // check.
        settings.findViewById(R.id.LinBack).performClick();
        Screens.pass(500);
        assertTrue(settings.isFinishing());
        assertFalse(main.slidingMenu.isMenuShowing());
    }

    @Test
    public void logoutEndsTheSessionAndTheMenuShowsTheLoginButtonAgain() {
        Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", "13800138000");
        // A saved access token makes the main screen fetch a ticket from the stub, which the next
        // lines wait for and keep.
        CryptoPrefs.saveEncrypted(app, "accessToken", Sessions.accessToken("13800138000"));
        MainActivity main = Screens.mainScreen();
        assertTrue(Screens.idleUntil(() -> !CryptoPrefs.getDecrypted(app, "pa18_user_ticket", "").isEmpty()));
        String ticket = CryptoPrefs.getDecrypted(app, "pa18_user_ticket", "");
        // While logged in, the menu hides its login button.
        assertEquals(View.GONE, SideMenuTest.menuView(main, R.id.login).getVisibility());

        ShadowActivity.IntentForResult started = openSettings(main);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        settings.findViewById(R.id.appExit).performClick();
        Dialog confirm = dialogWith(R.id.cd_positive);
        assertEquals("确定退出该帐户?", text(confirm, R.id.cd_msg));
        confirm.findViewById(R.id.cd_positive).performClick();
        // Logout is a background request, so the screen's finish is polled for.
        assertTrue(Screens.idleUntil(settings::isFinishing));
        assertEquals("您的账号已退出", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The app's preference file is empty afterwards, and the stub marks the old ticket as "N".
        assertTrue(app.getSharedPreferences("sp_carinsure", 0).getAll().isEmpty());
        assertEquals("N", InsurerServer.data().ticketState(ticket));

        // Handing RESULT_OK back to the main screen makes its menu show the login button again and
        // hide the phone.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, SideMenuTest.menuView(main, R.id.login).getVisibility());
        assertEquals(View.GONE, SideMenuTest.menuView(main, R.id.userPhone).getVisibility());
    }

    @Test
    public void logoutThatTheServerRefusesKeepsTheSessionAndLoggedOutThereIsNone() {
        Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", "13800138000");
        // The stub refuses logout for a ticket it never issued.
        CryptoPrefs.saveEncrypted(app, "pa18_user_ticket", "not-a-ticket");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.appExit).performClick();
        dialogWith(R.id.cd_positive).findViewById(R.id.cd_positive).performClick();
        assertTrue(Screens.idleUntil(() -> "退出登陆异常".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(settings.isFinishing());
        // After the refusal the screen stays open and the saved user name is kept.
        assertEquals("13800138000", CryptoPrefs.getDecrypted(app, "userName", ""));

        // With the preferences cleared there is no session, so the logout row shows an
        // informational dialog instead of asking for confirmation.
        app.getSharedPreferences("sp_carinsure", 0).edit().clear().commit();
        settings.findViewById(R.id.appExit).performClick();
        assertEquals("您还未登录", text(dialogWith(R.id.cd_neutral), R.id.cd_msg));
    }

    @Test
    public void theMiuiFloatHintShowsItsTextAndATapClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiuiFloatActivity.class);
        // The hint shows whatever text arrives in the "content" extra, including its line break.
        intent.putExtra("content", "请滑动至底部，\n将【显示悬浮框】设置为允许");
        MiuiFloatActivity hint = Robolectric.buildActivity(MiuiFloatActivity.class, intent).setup().get();
        assertEquals("请滑动至底部，\n将【显示悬浮框】设置为允许", ((TextView) hint.findViewById(R.id.floattxt)).getText().toString());
        hint.findViewById(R.id.floatlayout).performClick();
        assertTrue(hint.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionDialsTheHotlinesAndClosesByBackTitleAndSlide() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.aboutApp).performClick();
        AboutInsureShopActivity about = next(settings, AboutInsureShopActivity.class);
        assertEquals("关于保险商城", ((TextView) about.findViewById(R.id.titleName)).getText().toString());
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.currentVersion)).getText().toString());
        // Each hotline row starts a dial intent for its own number.
        about.findViewById(R.id.callPhone).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-000-0000", dial.getDataString());
        about.findViewById(R.id.callPhone2).performClick();
        assertEquals("tel:000-000-0001", shadowOf(about).getNextStartedActivity().getDataString());

        // The about screen is reopened through next for each way of closing it, because a finished
        // instance cannot be reused.
        about.findViewById(R.id.LinBack).performClick();
        assertTrue(about.isFinishing());
        settings.findViewById(R.id.aboutApp).performClick();
        about = next(settings, AboutInsureShopActivity.class);
        about.onBackPressed();
        assertTrue(about.isFinishing());

        // a swipe to the right across most of the screen, on the text, given to the window as a finger's
        settings.findViewById(R.id.aboutApp).performClick();
        about = next(settings, AboutInsureShopActivity.class);
        View window = about.getWindow().getDecorView();
        int width = about.findViewById(R.id.slide_parent_layout).getWidth();
        int[] text = new int[2];
        about.findViewById(R.id.currentVersion).getLocationInWindow(text);
        int[] origin = new int[2];
        about.findViewById(R.id.group_base).getLocationInWindow(origin);
        float y = text[1] + 2;
        // Down, two moves and up, with event times of 0, 10, 20 and 30 ms, are dispatched to the
        // decor view so that the slide layout receives them as a real drag.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, origin[0] + 5, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, origin[0] + width / 2, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, origin[0] + width - 5, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, origin[0] + width - 5, y, 0));
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackIsSavedWithTheStarsAndTheUsersPhoneAndTheThanksCloseIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", "13800138000");
        // A saved user name and ticket let the feedback be sent as that user.
        CryptoPrefs.saveEncrypted(app, "pa18_user_ticket", "a-ticket");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.feedBack).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        TextView rating = (TextView) feedback.findViewById(R.id.rating_text);
        RatingBar bar = (RatingBar) feedback.findViewById(R.id.app_ratingbar);
        // A rating shows its score followed by 分, and a rating of 0 hides the label.
        bar.setRating(4);
        assertEquals("4分", rating.getText().toString());
        assertEquals(View.VISIBLE, rating.getVisibility());
        bar.setRating(0);
        assertEquals(View.INVISIBLE, rating.getVisibility());

        ((EditText) feedback.findViewById(R.id.et_conent)).setText(" 投保流程很顺畅 ");
        feedback.findViewById(R.id.btn_feedback).performClick();
        // The thanks dialog appears only after the stub has answered.
        assertTrue(Screens.idleUntil(() -> dialogWith(R.id.cd_neutral) != null));
        assertEquals("感谢亲，我们会努力蜕变的更好~", text(dialogWith(R.id.cd_neutral), R.id.cd_msg));
        // Exactly one feedback entry is stored on the stub.
        JSONArray saved = InsurerServer.data().list("feedback");
        assertEquals(1, saved.length());
        JSONObject item = saved.getJSONObject(0);
        // no stars are sent as one
        assertEquals(1, item.getInt("appScore"));
        // The opinion is stored without the spaces around the typed text, and the phone comes from
        // the saved user name.
        assertEquals("投保流程很顺畅", item.getString("opinion"));
        assertEquals("13800138000", item.getString("mobilePhone"));
        assertEquals("ANDROID", item.getString("sourceType"));
        // The thanks dialog's button also closes the feedback screen.
        dialogWith(R.id.cd_neutral).findViewById(R.id.cd_neutral).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyRefusedAndOfflineFeedbackIsToldAndNotSaved() {
        Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", "13600000000");
        CryptoPrefs.saveEncrypted(app, "pa18_user_ticket", "a-ticket");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_feedback).performClick();
        // Empty content is refused with a toast, and no request needs to be waited for.
        assertEquals("亲，您还没有留下任何意见哦~", ShadowToast.getTextOfLatestToast());

        // a phone that is no user's
        ((EditText) feedback.findViewById(R.id.et_conent)).setText("希望增加更多险种");
        feedback.findViewById(R.id.btn_feedback).performClick();
        // The stub answers that no user has this phone, and the screen stays open.
        assertTrue(Screens.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(feedback.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        feedback.findViewById(R.id.btn_feedback).performClick();
        // Offline, the toast appears at once on the tap, and the stub still holds no feedback from
        // either attempt.
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, InsurerServer.data().list("feedback").length());
    }
}
