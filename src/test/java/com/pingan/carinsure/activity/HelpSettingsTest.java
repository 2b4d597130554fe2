/*
 * Robolectric tests for the help guide, the settings screen, the slogan page and a crypto demo,
 * run against the stub server. open builds an activity from an intent and runs it through setup.
 * next takes the caller's next for-result intent, checks its class and opens it, so each test
 * follows the same intents the screens send. home() saves the launch record so the home acts as on
 * a later launch. swipeLeft feeds a finger-like fling to the guide's MyWorkspace, and dot reads
 * which drawable resource a page dot was made from.
 */
package com.pingan.carinsure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.TestActivity;
import com.pingan.carinsure.activity.more.HelperActivity;
import com.pingan.carinsure.util.AppConfig;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.widget.MyWorkspace;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.InsurerServer;

/** The other version's help guide, settings, slogan page, screen headers and the crypto demo. */
@RunWith(RobolectricTestRunner.class)
public class HelpSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity caller, Class<T> type) {
        // Taking the intent removes it from the caller's queue, so repeated calls return later
        // starts in order.
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return open(type, started.intent);
    }

    private CarInsureHomeActivity home() {
        AppUtil.saveLaunchRecord(AppUtil.getLaunchRecord(app), app);
        // This is the same later-launch setup as elsewhere, but the home is built without an
        // explicit intent.
        return Robolectric.buildActivity(CarInsureHomeActivity.class).setup().get();
    }

    /** A quick leftward swipe across the guide, as a finger makes it. */
    private static void swipeLeft(MyWorkspace pages) {
        long t = SystemClock.uptimeMillis();
        int w = pages.getWidth();
        // The four x positions run from 90% to 10% of the width at y = 100, 30 ms apart. That
        // moves about 0.8 widths in 90 ms, fast enough to turn a page.
        float[] xs = { w * 0.9f, w * 0.6f, w * 0.3f, w * 0.1f };
        for (int i = 0; i < xs.length; i++) {
            // The first event is a down, the last is an up, and the ones between are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 30, action, xs[i], 100, 0);
            pages.dispatchTouchEvent(event);
            // The events come from MotionEvent.obtain's pool, so each is recycled once it has been
            // dispatched.
            event.recycle();
        }
        // The page scroll is allowed to finish before the dots are checked.
        Screens.pass(1000);
    }

    private static int dot(HelperActivity help, int i) {
        LinearLayout dots = help.findViewById(R.id.linearlayoutPointList);
        // getCreatedFromResId gives the drawable resource the dot's image was set from, 0 if none.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFirstLaunchGuideTurnsItsPagesWithTheDotsAndLeadsToTheHome() {
        // A first launch: create() alone makes the home start the guide and finish.
        Robolectric.buildActivity(CarInsureHomeActivity.class).create();
        HelperActivity help = open(HelperActivity.class, shadowOf(app).getNextStartedActivity());
        MyWorkspace pages = help.findViewById(R.id.myworksapce_helper);
        assertEquals(3, pages.getChildCount());
        assertEquals(R.drawable.point_black, dot(help, 0));
        assertEquals(View.GONE, pages.getChildAt(1).findViewById(R.id.linearGoApp).getVisibility());
        // Only the last page shows linearGoApp.
        assertEquals(View.VISIBLE, pages.getChildAt(2).findViewById(R.id.linearGoApp).getVisibility());

        swipeLeft(pages);
        // The current page's dot is black and the others are white.
        assertEquals(R.drawable.point_white, dot(help, 0));
        assertEquals(R.drawable.point_black, dot(help, 1));
        ImageView third = pages.getChildAt(2).findViewById(R.id.imageview_help_photo);
        assertEquals(R.drawable.help_page_3, shadowOf(third.getDrawable()).getCreatedFromResId());
        swipeLeft(pages);
        assertEquals(R.drawable.point_black, dot(help, 2));
        // Reaching the last page does not leave the guide yet.
        assertNull(shadowOf(app).getNextStartedActivity());

        // past the last page: the home, and the guide is done
        swipeLeft(pages);
        assertEquals(CarInsureHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void settingsStoreTheThemeForTheHomeCleanTheCacheKeepThePromotionAndOpenTheHelp() throws Exception {
        // The controller is kept so the home can be paused and resumed after the settings change.
        ActivityController<CarInsureHomeActivity> controller = Robolectric.buildActivity(CarInsureHomeActivity.class);
        // The record is saved after buildActivity but before setup runs onCreate, which is early
        // enough to count as a later launch.
        AppUtil.saveLaunchRecord(AppUtil.getLaunchRecord(app), app);
        CarInsureHomeActivity home = controller.setup().get();
        home.findViewById(R.id.home_setting_icon).performClick();
        CarInsureSettingActivity settings = next(home, CarInsureSettingActivity.class);

        Gallery themes = settings.findViewById(R.id.setting_icon_gallery);
        // Gallery position 1 stores theme id 4.
        themes.performItemClick(null, 1, 1);
        assertEquals(4, AppConfig.getInstance(app).getThemeId());
        assertEquals(R.drawable.skin_b_head_button,
                shadowOf(settings.findViewById(R.id.btn_left).getBackground()).getCreatedFromResId());

        // A file placed in the cache directory must be gone after cleaning.
        File cached = new File(app.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.relativelayout_clean_cache).performClick();
        // The test polls for the toast instead of checking right after the click, because the
        // cleaning result shows later.
        assertTrue(Screens.idleUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(cached.exists());

        CheckBox promotion = settings.findViewById(R.id.youhui_switch_btn);
        // Comparing with the value before the click keeps the test right whatever the default is.
        boolean before = AppConfig.getInstance(app).isPromotionEnabled();
        promotion.performClick();
        assertEquals(!before, AppConfig.getInstance(app).isPromotionEnabled());

        settings.findViewById(R.id.relativelayout_help).performClick();
        Intent helpIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(2, helpIntent.getIntExtra("launcher_type", 0));
        HelperActivity help = open(HelperActivity.class, helpIntent);
        // Clearing the start queue means that anything the help guide starts after btnGo is new.
        shadowOf(app).clearNextStartedActivities();
        help.findViewById(R.id.btnGo).performClick();
        assertTrue(help.isFinishing());
        // Opened with launcher_type 2, the guide only closes and starts no home.
        assertNull(shadowOf(help).getNextStartedActivity());

        settings.findViewById(R.id.btn_right).performClick();
        assertTrue(settings.isFinishing());
        // Pausing and resuming the home lets it apply the stored theme, so its head turns
        // skin_b_head.
        controller.pause().resume();
        assertEquals(app.getColor(R.color.skin_b_head),
                ((ColorDrawable) home.findViewById(R.id.linearlayout_head).getBackground()).getColor());
    }

    @Test
    public void theSloganPageAndTheHelpFromMoreCloseThemselves() {
        CarInsureHomeActivity home = home();
        home.findViewById(R.id.imageview_flag).performClick();
        BiaoyuActivity slogan = next(home, BiaoyuActivity.class);
        assertEquals("标语", ((TextView) slogan.findViewById(R.id.textview_title)).getText().toString());
        slogan.findViewById(R.id.btn_left).performClick();
        assertTrue(slogan.isFinishing());

        home.findViewById(R.id.btn_home_11).performClick();
        home.findViewById(R.id.btn_more_20).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The help opened from more also uses launcher_type 2, so back simply closes it.
        assertEquals(2, started.intent.getIntExtra("launcher_type", 0));
        HelperActivity help = open(HelperActivity.class, started.intent);
        help.onBackPressed();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theCryptoDemoSavesItsSampleEncryptedAndReadsItBackNextTime() {
        Robolectric.buildActivity(TestActivity.class, new Intent(app, TestActivity.class)).setup();
        // On the first run nothing is stored yet, so no decrypted text is logged, only the result
        // of saving.
        assertTrue(ShadowLog.getLogsForTag("TestActivity").stream().noneMatch(log -> log.msg.startsWith("解密后")));
        assertTrue(ShadowLog.getLogsForTag("TestActivity").stream().anyMatch(log -> log.msg.equals("加密保存：true")));
        // ShadowLog keeps logs for the whole test, so the second instance's read-back log appears
        // next to the first run's.
        Robolectric.buildActivity(TestActivity.class, new Intent(app, TestActivity.class)).setup();
        assertTrue(ShadowLog.getLogsForTag("TestActivity").stream().anyMatch(log -> log.msg.startsWith("解密后：{\"phone\": \"手机号码\"")));
    }
}
