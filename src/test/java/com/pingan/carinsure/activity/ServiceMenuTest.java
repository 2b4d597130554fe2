/*
 * Drives the home screen's service menu under Robolectric and checks three paths. The service
 * buttons each start a web screen for result 1001 that loads its own page under
 * AppConstants.pageUrl. The claim buttons ask before leaving, then start the claim app or its
 * market page. The reminder receivers post notifications and arm the next alarm. InsurerServer is
 * started once for the class and reset after every test, and Screens.pass(0) sits between a click
 * and any check on what that click started.
 */
package com.pingan.carinsure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.activity.pushnotify.BootBroadcastReceiver;
import com.pingan.carinsure.activity.pushnotify.MyAlertBroadcastReceiver;
import com.pingan.carinsure.activity.service.ServiceDeliverInputActivity;
import com.pingan.carinsure.activity.service.ServiceGuideActivity;
import com.pingan.carinsure.activity.service.ServiceLicenseActivity;
import com.pingan.carinsure.activity.service.ServiceReportActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppConfig;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.DateUtil;
import com.tendcloud.tenddata.TCAgent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stubserver.InsurerServer;

/** The other version's service menu: its web pages, the claim app dialogs and the reminders. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMenuTest {
    /**
     * Static and run once, so every test in the class shares one running InsurerServer.
     */
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    /**
     * Runs after each test so the next one starts from InsurerServer's reset state instead of what
     * the previous test left behind.
     */
    @After
    public void reset() {
        InsurerServer.reset();
    }

    static CarInsureHomeActivity serviceMenu() {
        // a returning user: the home opens without the first-launch guide
        AppUtil.saveLaunchRecord(AppUtil.getLaunchRecord(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
        // setup() takes the home through creation and resume, so its buttons are live before the
        // menu button is clicked.
        CarInsureHomeActivity home = Robolectric.buildActivity(CarInsureHomeActivity.class).setup().get();
        // btn_home_3 brings up the service menu, and the helpers below click the service buttons
        // on this same activity.
        home.findViewById(R.id.btn_home_3).performClick();
        return home;
    }

    /**
     * Clicks a service button, asserts that it started the expected class for request code 1001,
     * and builds the screen from that exact intent so any extras the home put in reach it.
     */
    static BaseWebViewActivity open(CarInsureHomeActivity home, int button, Class<? extends BaseWebViewActivity> screen) {
        home.findViewById(button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1001, opened.requestCode);
        return Robolectric.buildActivity(screen, opened.intent).setup().get();
    }

    static String loaded(BaseWebViewActivity page) {
        // The shadow records every loadUrl, javascript: calls included, so this returns the page
        // address after setup and "javascript:back()" after a back click.
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void theServicePagesLoadTheirPageAndGoBackThroughIt() {
        CarInsureHomeActivity home = serviceMenu();
        assertEquals(AppConstants.pageUrl + "service/deliverInput.html",
                loaded(open(home, R.id.btn_service_00, ServiceDeliverInputActivity.class)));
        assertEquals(AppConstants.pageUrl + "service/license.html", loaded(open(home, R.id.btn_service_01, ServiceLicenseActivity.class)));
        BaseWebViewActivity guide = open(home, R.id.btn_service_20, ServiceGuideActivity.class);
        assertEquals(AppConstants.pageUrl + "service/guide.html", loaded(guide));
        // Built directly rather than through a button, and never sent onload(), so its back button
        // still closes the screen.
        BaseWebViewActivity report = Robolectric.buildActivity(ServiceReportActivity.class).setup().get();
        assertEquals(AppConstants.pageUrl + "service/report.html", loaded(report));

        // back before the page has said onload() closes the screen; after it, the page goes back
        ((BaseWebViewActivity) shadowOf(guide.webView).getJavascriptInterface("android")).onload();
        Screens.pass(0);
        // The guide got onload() through its "android" interface, so back is handed to the page as
        // a javascript: call and the screen stays open.
        guide.findViewById(R.id.btn_left).performClick();
        assertEquals("javascript:back()", loaded(guide));
        assertFalse(guide.isFinishing());
        report.findViewById(R.id.btn_left).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void theClaimButtonsOpenTheClaimAppOrItsMarketPage() {
        CarInsureHomeActivity home = serviceMenu();
        home.findViewById(R.id.btn_service_10).performClick();
        // The first claim button records the TCAgent event "理赔查询点击" before its dialog appears.
        assertTrue(TCAgent.events.contains("理赔查询点击"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_go_to_other_app),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Declining the dialog starts nothing, which the null check after Screens.pass(0) proves.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.pass(0);
        assertNull(shadowOf(home).getNextStartedActivity());

        // No package is installed yet, so accepting the dialog opens the market page for
        // CLAIM_APP_PACKAGE instead of the app.
        home.findViewById(R.id.btn_service_11).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pass(0);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + AppConstants.CLAIM_APP_PACKAGE, market.getDataString());

        PackageInfo claimApp = new PackageInfo();
        claimApp.packageName = AppConstants.CLAIM_APP_PACKAGE;
        // Once the package manager reports CLAIM_APP_PACKAGE installed, the same accept starts
        // CLAIM_APP_CLASS directly, with FLAG_ACTIVITY_NEW_TASK set.
        shadowOf(home.getPackageManager()).installPackage(claimApp);
        home.findViewById(R.id.btn_service_10).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pass(0);
        Intent claim = shadowOf(home).getNextStartedActivity();
        assertEquals(AppConstants.CLAIM_APP_CLASS, claim.getComponent().getClassName());
        assertTrue((claim.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    static String day(Calendar c) {
        // Formats only the day (yyyy-MM-dd, default time zone), so alarm checks compare calendar
        // days and ignore the hour an alarm is set for.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void theRemindersNotifyOpenTheHomeAndArmTheNext() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Calendar firstLaunch = Calendar.getInstance();
        firstLaunch.add(Calendar.YEAR, -1);
        // The first launch date is set one year back before any reminder is delivered.
        AppConfig.getInstance(app).setFirstLaunchDate(day(firstLaunch));

        // no insurance date yet: flag 1 posts nothing
        new MyAlertBroadcastReceiver().onReceive(app, new Intent(app, MyAlertBroadcastReceiver.class).putExtra("flag", 1));
        // With no biz quote saved, flag 1 posts no notification with id 1.
        assertNull(shadowOf(notifications).getNotification(1));

        // Flag 0 posts notification 0 with the time alert text, and its content intent opens the
        // home.
        new MyAlertBroadcastReceiver().onReceive(app, new Intent(app, MyAlertBroadcastReceiver.class).putExtra("flag", 0));
        android.app.Notification check = shadowOf(notifications).getNotification(0);
        assertEquals(app.getString(R.string.time_alert_message), shadowOf(check).getContentText().toString());
        assertEquals(CarInsureHomeActivity.class.getName(),
                shadowOf(check.contentIntent).getSavedIntent().getComponent().getClassName());
        // getNextScheduledAlarm removes the alarm it returns, so this one is gone from the queue
        // before the insurance reminder is armed.
        assertEquals(DateUtil.getNextAlertTime(app, false), alarms.getNextScheduledAlarm().triggerAtTime);

        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, 20);
        AppConfig.getInstance(app).setBizQuote(day(expiry));
        // With an expiry 20 days out, flag 1 posts notification 1 with that date formatted into
        // insure_alert_message.
        new MyAlertBroadcastReceiver().onReceive(app, new Intent(app, MyAlertBroadcastReceiver.class).putExtra("flag", 1));
        assertEquals(String.format(app.getString(R.string.insure_alert_message), day(expiry)),
                shadowOf(shadowOf(notifications).getNotification(1)).getContentText().toString());
        Calendar weekBefore = (Calendar) expiry.clone();
        weekBefore.add(Calendar.DAY_OF_MONTH, -7);
        // peek leaves the alarm in the queue; it is set for seven days before expiry, so an expiry
        // of today+20 gives an alarm on today+13.
        assertEquals(day(weekBefore), day(alarmDay(alarms.peekNextScheduledAlarm().triggerAtTime)));

        // after a reboot both come back
        while (alarms.getNextScheduledAlarm() != null) {
        }
        // The loop above pops alarms until none are left, so the 2 counted here are exactly the
        // ones the boot receiver arms again.
        new BootBroadcastReceiver().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    /**
     * Turns an alarm's epoch milliseconds into a Calendar in the default zone so day() can compare
     * it with the expected day.
     */
    static Calendar alarmDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        return c;
    }
}
