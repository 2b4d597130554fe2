/*
 * Tests the launcher flow against the stub server. afterSplash builds the splash screen and checks
 * that it stays open through 1900 ms and is finishing by 2100 ms. It then returns the intent the
 * splash started. On a first run that intent opens the three-page guide, whose skip button opens
 * the main screen and records is_first_in as false. The main screen then shows the server's
 * banners and active types. With is_first_in already false, the splash goes straight to the main
 * screen.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pingan.carinsure.ui.SplashActivity;
import com.pingan.carinsure.ui.SplashAnimActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.InsurerServer;

/** The launcher: the guide on the first run only, then the main screen with the server's banners and types. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    /** The screen that the launcher opens once its two seconds have passed. */
    private static Intent afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Checking at 1900 ms and again at 2100 ms limits the splash delay to the range from 1900
        // ms (not included) to 2100 ms.
        Screens.pass(1900);
        assertFalse(splash.isFinishing());
        Screens.pass(200);
        assertTrue(splash.isFinishing());
        // The splash starts its next screen from itself, so its own shadow holds the intent.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() {
        Intent next = afterSplash();
        assertEquals(SplashAnimActivity.class.getName(), next.getComponent().getClassName());
        SplashAnimActivity guide = Robolectric.buildActivity(SplashAnimActivity.class, next).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());
        guide.findViewById(R.id.skipbt).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The default given here is true, so the check only passes if the guide has written false.
        assertFalse(guide.getSharedPreferences("sp_carinsure_2", Context.MODE_PRIVATE).getBoolean("is_first_in", true));

        MainActivity main = Screens.mainScreen();
        // the seed's active banners for Android, by imageOrder
        ViewPager banners = (ViewPager) main.adGallery.galleryView;
        // Exactly two banner pages are expected.
        assertEquals(2, banners.getAdapter().getCount());
        // The descriptions are compared as sets, so this checks which two banners are shown but
        // not their order.
        assertEquals(new HashSet<Object>(Arrays.asList("车险 快速报价", "假期出游 一份安心")), new HashSet<Object>(
                Arrays.asList(banners.getChildAt(0).getContentDescription(), banners.getChildAt(1).getContentDescription())));
        // the seed's types with status 0; the server also sends the inactive 健康险, which the app leaves out
        List<String> texts = Screens.texts(main.insuranceList);
        // Six rows and six named labels together mean the list holds exactly these types, with no
        // seventh row for the inactive one.
        assertEquals(6, main.insuranceList.getChildCount());
        assertTrue(texts.containsAll(Arrays.asList("大家都在买", "车险报价", "旅游险", "意外险", "手机碎屏险", "家庭财产险")));
        assertFalse(texts.contains("健康险"));
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        // commit() writes at once, before the splash reads the flag in afterSplash.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_carinsure_2", Context.MODE_PRIVATE).edit()
                .putBoolean("is_first_in", false).commit();
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
