/*
 * Robolectric tests for the loading screen, the home screen with its in-place modules, the version
 * check and the member button, run against the stub insurer server. home() saves the current
 * launch record back first, so the home acts as on a later launch; without that, the first test
 * shows the home finishing in onCreate and opening the help instead. latestDialog ignores alerts
 * that are no longer showing. versionCheckRunning tells a test when the background version check
 * has ended by scanning every thread's stack for CheckTask. click performs a dialog button and
 * then drains the main looper, so work the listener posts is done before the next assertion.
 */
package com.pingan.carinsure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.activity.member.MemberLoginActivity;
import com.pingan.carinsure.activity.more.AppsActivity;
import com.pingan.carinsure.activity.more.HelperActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppConfig;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.DownloadService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stubserver.InsurerServer;

/** The other version's start: the loading screen, the diamond home, its modules and the member login state. */
@RunWith(RobolectricTestRunner.class)
public class CarInsureHomeTest {
    /**
     * One application context for the class, used for preferences, started intents, services and
     * the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** The home as the loading screen opens it, on a later launch of this version. */
    private CarInsureHomeActivity home() {
        // Storing the launch record makes AppUtil treat this as a later launch, so the home sets
        // up in place and does not send the user to the help guide.
        AppUtil.saveLaunchRecord(AppUtil.getLaunchRecord(app), app);
        return Robolectric.buildActivity(CarInsureHomeActivity.class, new Intent(app, CarInsureHomeActivity.class)).setup().get();
    }

    private static AlertDialog latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that was dismissed counts as none, so an old, closed alert is not taken for a
        // new one.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static boolean versionCheckRunning() {
        // Thread.getAllStackTraces takes a snapshot. The result is true while any live thread has
        // a CheckTask frame on its stack.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals("com.pingan.carinsure.check.CheckTask")));
    }

    /** A dialog's button as a person taps it: its listener runs from the main looper. */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs whatever the button's listener posted, such as starting a
        // service or finishing the activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static KeyEvent back() {
        // A back key-down event, passed straight to the screen's onKeyDown.
        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void loadingStoresTheFirstLaunchDateOnceArmsTheCheckReminderAndOpensTheHomeAfter2s() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent(app, LoadingActivity.class)).setup().get();
        AppConfig config = AppConfig.getInstance(app);
        // On a first start the loading screen stores today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), config.getFirstLaunchDate());
        // onKeyDown returns true and the screen does not finish, so back is consumed while
        // loading.
        assertTrue(loading.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        assertFalse(loading.isFinishing());
        Screens.pass(1900);
        // Nothing has started at 1900 ms, and the home starts by 2100 ms, which brackets the 2 s
        // delay.
        assertNull(shadowOf(app).peekNextStartedActivity());
        Screens.pass(200);
        assertEquals(CarInsureHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());

        // a later launch keeps the stored date; the reminder comes on its day at 9:00, from now on
        config.setFirstLaunchDate("2020-05-01");
        Robolectric.buildActivity(LoadingActivity.class, new Intent(app, LoadingActivity.class)).setup();
        assertEquals("2020-05-01", config.getFirstLaunchDate());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Calendar.MAY, at.get(Calendar.MONTH));
        assertEquals(1, at.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        // The stored day has already passed, yet the alarm still fires after now, on May 1 at hour
        // 9.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The alarm's PendingIntent carries the extra flag = 0; -1 would mean the extra is
        // missing.
        assertEquals(0, shadowOf(alarm.operation).getSavedIntent().getIntExtra("flag", -1));
    }

    @Test
    public void firstLaunchShowsTheHelpThenTheHomeInItsThemeOffersANewerVersionAndChecksTheLogin() throws Exception {
        // finish() in onCreate: the activity goes no further
        CarInsureHomeActivity first = Robolectric.buildActivity(CarInsureHomeActivity.class).create().get();
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), help.getComponent().getClassName());
        // Here the help is opened with launcher_type 1. The settings and more screens open it with
        // 2.
        assertEquals(1, help.getIntExtra("launcher_type", 0));
        assertTrue(first.isFinishing());
        assertFalse(AppUtil.isFirstLaunch(app));

        JSONObject latest = InsurerServer.data().object("appVersion");
        // Setting versionName to 1.1 in the server's data makes the offered version newer than the
        // 1.0 the app sends as versionCode.
        latest.put("versionName", "1.1");
        // With theme id 4 stored, the home's head is painted with skin_b_head.
        AppConfig.getInstance(app).setThemeId(4);
        CarInsureHomeActivity home = Robolectric.buildActivity(CarInsureHomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.relativelayout_home).getVisibility());
        assertEquals(app.getColor(R.color.skin_b_head),
                ((ColorDrawable) home.findViewById(R.id.linearlayout_head).getBackground()).getColor());
        // The login-judging WebView is a private field, read by reflection.
        WebView judge = ReflectionHelpers.getField(home, "judgeLoginWebView");
        assertEquals(AppConstants.pageUrl + "member/judgeLogin.html", shadowOf(judge).getLastLoadedUrl());

        // The version check runs off the main thread, so the test waits until its dialog is
        // showing.
        assertTrue(Screens.idleUntil(() -> latestDialog() != null));
        AlertDialog offer = latestDialog();
        assertEquals(latest.getString("updateMsg"), message(offer));
        // The request must carry the app's version and the ANDROID source type as query values.
        assertTrue(InsurerServer.data().requests().stream().anyMatch(r -> r.contains("mappVersionUpdate.do")
                && r.contains("versionCode=1.0") && r.contains("sourceType=ANDROID")));
        // Accepting the offer starts DownloadService, with downurl built from the stub server's
        // root.
        click(offer, DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(InsurerServer.root() + "u/download/carinsure.apk", download.getStringExtra("downurl"));
    }

    @Test
    public void aVersionNotNewerOffersNothing() {
        home();
        // Both conditions are needed: the request was seen and the CheckTask thread has ended.
        // Only then can a missing dialog mean no offer was made.
        assertTrue(Screens.idleUntil(() -> InsurerServer.data().requests().stream().anyMatch(r -> r.contains("mappVersionUpdate.do"))
                && !versionCheckRunning()));
        // This drains anything the finished check posted, so a late dialog would show before the
        // null check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(latestDialog());
    }

    @Test
    public void modulesOpenInPlaceTheirButtonsOpenScreensAndBackLeadsHomeThenToTheExitQuestion() {
        CarInsureHomeActivity home = home();
        TextView title = home.findViewById(R.id.textview_title);

        home.findViewById(R.id.btn_home_3).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ralativelayout_service).getVisibility());
        assertEquals("车险服务", title.getText().toString());
        // btn_left closes the module and brings back the diamond grid.
        home.findViewById(R.id.btn_left).performClick();

        // more: its rate button opens the market's page of the app; a screen's result 5 leads home
        home.findViewById(R.id.btn_home_11).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ralativelayout_more).getVisibility());
        assertEquals("更多", title.getText().toString());
        home.findViewById(R.id.btn_more_00).performClick();
        assertEquals("market://details?id=com.pingan.carinsure", shadowOf(home).getNextStartedActivityForResult().intent.getDataString());
        home.findViewById(R.id.btn_more_10).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        Intent apps = opened.intent;
        assertEquals(AppsActivity.class.getName(), apps.getComponent().getClassName());
        assertEquals(1001, opened.requestCode);
        // Result code 5 from the apps screen takes the home out of the module. The next back
        // therefore asks the exit question instead of closing the module.
        shadowOf(home).receiveResult(apps, 5, null);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        AlertDialog exit = latestDialog();
        assertEquals("确定要退出吗？", message(exit));
        // The negative button keeps the app open. Clearing started activities next means the later
        // getNextStartedActivity calls see only new starts.
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(app).clearNextStartedActivities();

        // assistant: BACK leads home; the driving app is offered in the market until installed
        home.findViewById(R.id.btn_home_9).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ralativelayout_assistant).getVisibility());
        home.findViewById(R.id.btn_assistant_20).performClick();
        AlertDialog other = latestDialog();
        assertEquals("该服务将在行车应用中打开，是否继续？", message(other));
        // While the driving app is missing, accepting opens its market page.
        click(other, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + AppConstants.DRIVE_APP_PACKAGE, shadowOf(app).getNextStartedActivity().getDataString());
        PackageInfo drive = new PackageInfo();
        drive.packageName = AppConstants.DRIVE_APP_PACKAGE;
        // Once the shadow package manager lists the package, the next service opens
        // DRIVE_APP_CLASS directly instead of the market.
        shadowOf(app.getPackageManager()).installPackage(drive);
        home.findViewById(R.id.btn_assistant_21).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AppConstants.DRIVE_APP_CLASS, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Inside a module, the first back only returns home, and the activity stays open.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        assertFalse(home.isFinishing());
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        // From the home itself, back asks the exit question, and the positive button finishes the
        // activity.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutAMarketAppTheRateButtonSaysSo() {
        CarInsureHomeActivity home = home();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The market intent fails, and the screen shows its toast instead.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.btn_home_11).performClick();
        home.findViewById(R.id.btn_more_00).performClick();
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMemberButtonFollowsThePagesLoginStateLogsOutAndOpensTheLogin() {
        // Login is set to true beforehand, so the logout path below has a stored login to clear.
        AppConfig.getInstance(app).setLogin(true);
        CarInsureHomeActivity home = home();
        WebView judge = ReflectionHelpers.getField(home, "judgeLoginWebView");
        Button right = home.findViewById(R.id.btn_right);

        // the module asks the page once it has loaded; its answer labels the button
        home.findViewById(R.id.btn_home_8).performClick();
        assertEquals(View.VISIBLE, right.getVisibility());
        // A page-finished callback makes the module ask the page for its state by loading
        // javascript:reqJudgeIsLogin().
        shadowOf(judge).getWebViewClient().onPageFinished(judge, shadowOf(judge).getLastLoadedUrl());
        assertEquals("javascript:reqJudgeIsLogin()", shadowOf(judge).getLastLoadedUrl());
        ((JudgeLoginWebView) judge).onload();
        ((JudgeLoginWebView) judge).returnValueToNative("N");
        // The page's answer is applied on the main looper, so it is drained before the label is
        // read. "N" gives 登录 and "Y" gives 注销.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("登录", right.getText().toString());
        ((JudgeLoginWebView) judge).returnValueToNative("Y");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("注销", right.getText().toString());

        // While logged in, the button logs out: it clears the stored flag, runs rumUserLogout in
        // the page, shows a toast and changes the label.
        right.performClick();
        assertFalse(AppUtil.isLogin(app));
        assertEquals("javascript:rumUserLogout()", shadowOf(judge).getLastLoadedUrl());
        assertEquals("您已注销登录", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", right.getText().toString());

        // While logged out, the button opens MemberLoginActivity for a result. Result code 101
        // counts as a successful login and calls registerSuccess in the page.
        right.performClick();
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MemberLoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(home).receiveResult(login, 101, null);
        assertEquals("注销", right.getText().toString());
        assertEquals("javascript:registerSuccess()", shadowOf(judge).getLastLoadedUrl());
    }
}
