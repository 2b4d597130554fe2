package com.pingan.carinsure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pingan.carinsure.ui.SplashActivity;
import com.pingan.carinsure.ui.SplashAnimActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.InsurerServer;

/**
 * The start (README): runs the launcher as Android would, with the stand-in server up, walks a first run through
 * the guide as a person would, waits for the main screen, prints its texts and writes target/start.png.
 * Run with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    /** Builds the screen that the last one started, as the host does for an intent. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.pass(2000);
        screen = follow(screen);
        if (screen instanceof SplashAnimActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
            pager.setCurrentItem(1);
            pager.setCurrentItem(2);
            screen.findViewById(R.id.skipbt).performClick();
            screen = follow(screen);
        }
        final MainActivity main = (MainActivity) screen;
        Screens.idleUntil(() -> ((android.view.ViewGroup) main.findViewById(R.id.insuranceList)).getChildCount() > 0);
        System.out.println("== " + main.getClass().getName());
        for (String text : Screens.texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = new File("target/start.png");
        Screens.screenshot(main, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
