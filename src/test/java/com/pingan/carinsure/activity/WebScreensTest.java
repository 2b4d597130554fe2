/*
 * Exercises the app's web screens under Robolectric, reading results mostly from the last URL
 * loaded into R.id.webview. The BaseWebViewActivity bridge answers a page by loading
 * javascript:callback(...) addresses, so a reply is checked the same way as a page load. Screens
 * hand results on by hand: a test reads a child's result code and passes it to the parent with
 * receiveResult, then checks what the parent loads and returns. The main looper is idled after
 * bridge calls so posted work has run before assertions. MediaProvider answers the media scan that
 * the camera path makes, and InsurerServer runs for the class and is reset after each test.
 */
package com.pingan.carinsure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.activity.favorable.DiscountActivity;
import com.pingan.carinsure.activity.member.MemberLoginActivity;
import com.pingan.carinsure.activity.member.MemberPicUploadActivity;
import com.pingan.carinsure.activity.member.MemberRegisterActivity;
import com.pingan.carinsure.activity.price.CarinsurePriceActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppConfig;
import com.pingan.carinsure.util.AppUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import stubserver.InsurerServer;

/** The web screens of the other version: member login and register, the "android" bridge, quote, discount, photo upload. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * The application context that AppConfig and AppUtil read and write, so settings made by one
     * screen are visible to the assertions and to later screens in the same test.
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

    /** The screen as its caller opens it. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Idling after setup runs work posted during creation before the caller reads the screen's
        // URL or title.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The screen that the caller started next (for a result), built from that intent. */
    private static <T extends Activity> T next(Activity caller, Class<T> type, int requestCode) {
        // Request codes seen here: 102 from the home's and the quote's login buttons, 10 from
        // showLoginPage, 11 from the register button, 1001 from the home tiles.
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return open(type, started.intent);
    }

    private static String url(Activity screen) {
        // Finds the view by R.id.webview, so it works on any Activity type; because javascript:
        // loads are recorded too, this is also how bridge replies are read.
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(int which) {
        // Presses a button on the newest alert dialog and idles, so the JavaScript callback tied
        // to that button has been loaded before the caller checks the URL.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.textview_title)).getText().toString();
    }

    /** The home as the loading screen opens it, on a later launch of this version. */
    private CarInsureHomeActivity home() {
        // Saving back the launch record it has just read keeps the first-launch guide from opening
        // over the home.
        AppUtil.saveLaunchRecord(AppUtil.getLaunchRecord(app), app);
        return Robolectric.buildActivity(CarInsureHomeActivity.class).setup().get();
    }

    private Intent intent(Class<?> type) {
        return new Intent(app, type);
    }

    @Test
    public void registeringFromTheLoginLogsInAndClosesBoth() {
        CarInsureHomeActivity home = home();
        // btn_home_8 opens the member menu, whose right button starts the login.
        home.findViewById(R.id.btn_home_8).performClick();
        home.findViewById(R.id.btn_right).performClick();
        MemberLoginActivity login = next(home, MemberLoginActivity.class, 102);
        assertEquals(AppConstants.pageUrl + "member/login.html", url(login));
        Button register = login.findViewById(R.id.btn_right);
        // The login's right button is the register entry, shown with the label "注册".
        assertEquals("注册", register.getText().toString());
        register.performClick();

        MemberRegisterActivity form = next(login, MemberRegisterActivity.class, 11);
        assertEquals(AppConstants.pageUrl + "member/register.html", url(form));
        // "true" neither logs in nor closes the form; only "registered" does both.
        form.returnValueToNative("true");
        assertFalse(form.isFinishing());
        assertFalse(AppUtil.isLogin(app));
        form.returnValueToNative("registered");
        assertTrue(AppUtil.isLogin(app));
        assertTrue(form.isFinishing());

        // Passing the form's own intent lets the login match the result to its request 11; it then
        // calls registerSuccess in its page, returns 101 and finishes, so both screens close.
        shadowOf(login).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        assertEquals("javascript:registerSuccess()", url(login));
        assertEquals(101, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginLeftByBackClosesTheMemberScreenThatAskedForIt() {
        MemberPicUploadActivity upload = open(MemberPicUploadActivity.class, intent(MemberPicUploadActivity.class));
        // A member screen asks for the login through the bridge, so the login is started for
        // request 10.
        upload.showLoginPage("afterLogin");
        MemberLoginActivity login = next(upload, MemberLoginActivity.class, 10);
        // BACK in the login returns 12 and finishes without logging in.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(12, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        // Once handed 12, the upload screen returns 12 too and finishes, so leaving the login also
        // leaves the screen that asked for it.
        shadowOf(upload).receiveResult(login.getIntent(), 12, null);
        assertEquals(12, shadowOf(upload).getResultCode());
        assertTrue(upload.isFinishing());
        assertFalse(AppUtil.isLogin(app));
    }

    @Test
    public void theBridgeShowsDialogsTitlesAndPagesAndTakesBackOnceLoaded() {
        // A relative WEB_URL is loaded under AppConstants.pageUrl.
        BaseWebViewActivity web = open(BaseWebViewActivity.class, intent(BaseWebViewActivity.class).putExtra("WEB_URL", "more/about.html"));
        assertEquals(AppConstants.pageUrl + "more/about.html", url(web));

        // alert(message, callback) shows the message; its positive button loads the named callback
        // with no arguments.
        web.alert("已保存", "saved");
        idle();
        assertEquals("已保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:saved()", url(web));
        // confirm takes one callback per button, and the negative button loads the second one.
        web.confirm("确定删除？", "yes", "no");
        idle();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("javascript:no()", url(web));

        web.changeTitle("关于我们");
        idle();
        assertEquals("关于我们", title(web));
        // href follows the same rule as WEB_URL: a relative path gets pageUrl in front of it.
        web.href("more/apps.html");
        idle();
        assertEquals(AppConstants.pageUrl + "more/apps.html", url(web));
        // the bridge is the app's pages' only: another site loses it, and the app's page has it again
        web.href("https://other.example/");
        idle();
        assertNull(shadowOf(web.webView).getJavascriptInterface("android"));
        web.href(AppConstants.pageUrl + "more/about.html");
        idle();
        assertEquals(web, shadowOf(web.webView).getJavascriptInterface("android"));
        // reload loads the current page address again rather than repeating the last javascript:
        // call.
        web.reload();
        idle();
        assertEquals(AppConstants.pageUrl + "more/about.html", url(web));

        // a load that ends in time keeps the page; one that takes 5 minutes shows the loading page
        web.loadingBegin("");
        // Finishing the load before the 5 minutes (5 * 60 * 1000 = 300000 ms) have passed leaves
        // the page in place.
        web.loadingFinish();
        Screens.pass(5 * 60 * 1000);
        assertEquals(AppConstants.pageUrl + "more/about.html", url(web));
        // Without loadingFinish, letting the same 300000 ms pass replaces the page with pageUrl +
        // "loading.html".
        web.loadingBegin("1");
        Screens.pass(5 * 60 * 1000);
        assertEquals(AppConstants.pageUrl + "loading.html", url(web));

        // BACK closes the screen until the page has loaded; then the page handles it
        web.onload();
        idle();
        // onKeyDown returns true, so the key is consumed: the page receives back() and the screen
        // stays open.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:back()", url(web));
        assertFalse(web.isFinishing());
    }

    @Test
    public void theBridgeAnswersVersionSkinAndShareAndOpensApps() {
        BaseWebViewActivity web = open(BaseWebViewActivity.class, intent(BaseWebViewActivity.class).putExtra("WEB_URL", "more/apps.html"));
        // The version is sent as a bare number, so the callback receives 1.0 rather than a quoted
        // string.
        web.getAppVersion("version");
        idle();
        assertEquals("javascript:version(1.0)", url(web));
        // The skin reply reads the theme id from AppConfig when it is asked, so setting 4
        // beforehand gives skin(4).
        AppConfig.getInstance(app).setThemeId(4);
        web.getCurrentSkinID("skin");
        idle();
        assertEquals("javascript:skin(4)", url(web));
        web.trackEvent("分享", "tracked");
        idle();
        assertEquals("javascript:tracked()", url(web));
        // updateAppShare stores the JSON text, and getAppShare passes it back unchanged as the
        // callback argument.
        web.updateAppShare("{\"title\":\"车险\"}");
        web.getAppShare("share");
        idle();
        assertEquals("javascript:share({\"title\":\"车险\"})", url(web));

        // loadApp starts the named class of the named package from the web screen itself.
        web.loadApp(AppConstants.CLAIM_APP_PACKAGE, AppConstants.CLAIM_APP_CLASS);
        idle();
        assertEquals(AppConstants.CLAIM_APP_CLASS, shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBridgeSignsInThroughTheLoginOrTheSignInPagesAndLeavesWithResults() {
        BaseWebViewActivity web = open(BaseWebViewActivity.class, intent(BaseWebViewActivity.class).putExtra("WEB_URL", "discount/index.html"));
        // The login is started for request 10; returning "Y" from it marks the user logged in.
        web.showLoginPage("loggedIn");
        MemberLoginActivity login = next(web, MemberLoginActivity.class, 10);
        login.returnValueToNative("Y");
        assertTrue(AppUtil.isLogin(app));
        // Given the login's result, the page loads loggedIn(), returns 101, and is checked as
        // finishing after Screens.pass(300).
        shadowOf(web).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        assertEquals("javascript:loggedIn()", url(web));
        assertEquals(101, shadowOf(web).getResultCode());
        Screens.pass(300);
        assertTrue(web.isFinishing());

        BaseWebViewActivity page = open(BaseWebViewActivity.class, intent(BaseWebViewActivity.class).putExtra("WEB_URL", "discount/index.html"));
        // Clearing what was started before makes the next started activity the one from
        // toTencentLogin.
        shadowOf(app).clearNextStartedActivities();
        page.toTencentLogin("cb");
        idle();
        // The sign-in screen is a BaseWebViewActivity built from the started intent; it is titled
        // "QQ登录", loads TENCENT_LOGIN_URL, and has no "android" bridge because the address is not
        // one of the app's pages.
        BaseWebViewActivity tencent = open(BaseWebViewActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("QQ登录", title(tencent));
        assertTrue(url(tencent).startsWith(AppConstants.TENCENT_LOGIN_URL));
        assertNull(shadowOf(tencent.webView).getJavascriptInterface("android"));
        // After its Tencent sign-in this page starts nothing for Sina, so Sina is tried on a fresh
        // page.
        page.toSinaLogin("cb");
        idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        BaseWebViewActivity other = open(BaseWebViewActivity.class, intent(BaseWebViewActivity.class).putExtra("WEB_URL", "discount/index.html"));
        other.toSinaLogin("cb");
        idle();
        BaseWebViewActivity sina = open(BaseWebViewActivity.class, shadowOf(other).getNextStartedActivity());
        assertEquals("新浪微博登录", title(sina));

        // the quote's begin date arms the insurance reminder 30 days before it
        Calendar begin = Calendar.getInstance();
        // Begin is 60 days out, so the reminder must be due on today+30; %tF gives yyyy-MM-dd in
        // both formats compared below.
        begin.add(Calendar.DAY_OF_MONTH, 60);
        String date = String.format("%tF", begin);
        // Saving the begin date stores it as the biz quote and arms a flag-1 alarm, the insurance
        // reminder.
        page.beginDateModified(date, "");
        assertEquals(date, AppConfig.getInstance(app).getBizQuote());
        // getNextScheduledAlarm removes the alarm as it reads it, so this check can be made only
        // once.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(1, shadowOf(alarm.operation).getSavedIntent().getIntExtra("flag", -1));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        begin.add(Calendar.DAY_OF_MONTH, -30);
        assertEquals(String.format("%tF", begin), String.format("%tF", at));

        // backToPage("2","0") returns 5 and backToPage("2","1") returns 6; the quote test below
        // gets 6 from ("1","0") as well.
        page.backToPage("2", "0");
        assertEquals(5, shadowOf(page).getResultCode());
        other.backToPage("2", "1");
        assertEquals(6, shadowOf(other).getResultCode());
        assertTrue(other.isFinishing());
    }

    @Test
    public void theQuoteSendsTheLocationLogsOutForRealAndReturns6() {
        // Logged in before the home opens, so the quote screen starts with its right button
        // labelled "注销".
        AppConfig.getInstance(app).setLogin(true);
        CarInsureHomeActivity home = home();
        home.findViewById(R.id.btn_home_6).performClick();
        CarinsurePriceActivity price = next(home, CarinsurePriceActivity.class, 1001);
        assertEquals(AppConstants.pageUrl + "price/index.html", url(price));
        // The location is kept by AppUtil, so it is set once here and both the quote and the
        // discount page send it on loadAll.
        AppUtil.setLocation(31.23, 121.47);
        price.loadAll();
        assertEquals("javascript:setLocation(31.23,121.47)", url(price));

        Button right = price.findViewById(R.id.btn_right);
        assertEquals("注销", right.getText().toString());
        // The first click logs out and relabels the button "登录"; the second then starts the login
        // for request 102.
        right.performClick();
        assertEquals("登录", right.getText().toString());
        assertFalse(AppUtil.isLogin(app));
        right.performClick();
        next(price, MemberLoginActivity.class, 102);

        price.backToPage("1", "0");
        assertEquals(6, shadowOf(price).getResultCode());
        assertTrue(price.isFinishing());

        home.findViewById(R.id.btn_home_12).performClick();
        DiscountActivity discount = next(home, DiscountActivity.class, 1001);
        assertEquals(AppConstants.pageUrl + "discount/index.html", url(discount));
        discount.loadAll();
        assertEquals("javascript:setLocation(31.23,121.47)", url(discount));
        discount.backToPage("1", "0");
        assertEquals(6, shadowOf(discount).getResultCode());
    }

    @Test
    public void aPhotoFromTheCameraGoesToThePageAsBase64AndACancelledGallerySendsNothing() throws Exception {
        // Registered before any screen opens, so the camera path's media scan reaches
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        CarInsureHomeActivity home = home();
        home.findViewById(R.id.btn_home_8).performClick();
        home.findViewById(R.id.btn_member_10).performClick();
        MemberPicUploadActivity upload = next(home, MemberPicUploadActivity.class, 1001);
        assertEquals(AppConstants.pageUrl + "member/picUpload.html", url(upload));

        upload.getPics("picked");
        idle();
        // getPics shows a chooser dialog; its take-photo button starts ACTION_IMAGE_CAPTURE for
        // request 1 and has the photo's file path scanned first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        File photo = new File(Environment.getExternalStorageDirectory(), "uploadimg.jpg");
        assertEquals(Uri.fromFile(photo).getPath(), MediaProvider.scanned);
        // The camera result carries no data, so the test writes a 40x30 JPEG at quality 90 into
        // the scanned file; what reaches the page comes from that file.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        String call = url(upload);
        assertTrue(call.startsWith("javascript:picked({") && call.endsWith("})"));
        // Strips "javascript:picked(" and the closing ")" to get the JSON object, whose size
        // equals the number of bytes in the decoded Base64 src.
        JSONObject pic = new JSONObject(call.substring("javascript:picked(".length(), call.length() - 1));
        assertEquals("uploadimg.jpg", pic.getString("name"));
        byte[] sent = Base64.decode(pic.getString("src"), Base64.DEFAULT);
        assertTrue(sent.length > 0);
        assertEquals(sent.length, pic.getInt("size"));

        upload.getPics("picked2");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
        // The gallery is started for request 4, and a cancelled result loads nothing, so the last
        // URL is still the earlier picked(...) call.
        assertEquals(4, gallery.requestCode);
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(call, url(upload));
    }

    /** The device's media store, as far as a camera request's file address needs it: scanning gives a content address. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can read it without the provider instance; it keeps the argument of
         * the latest call and is never cleared between tests.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call, whatever its method, records the argument and answers with the same
            // content address under EXTRA_STREAM.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so Robolectric's setupContentProvider
            // can register it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Queries get no cursor; of the data operations, only call gives an answer.
            return null;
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
}
