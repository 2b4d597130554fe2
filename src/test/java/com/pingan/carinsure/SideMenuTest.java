/*
 * Robolectric tests for the main screen's right-hand menu, run against a stub insurer server that
 * starts once for the class and is reset after each test. menuView looks up a view inside the
 * fragment held in R.id.right_menu. tap sends a down and up touch to a view, then calls
 * Screens.pass(500) so posted work can settle before the next assertion. The first test opens the
 * menu from the footer, closes it with an outside tap, and then checks that saved encrypted
 * credentials with a session the server accepts make the menu show a masked phone number. The
 * second test leaves screens by back and checks that the menu and bars respond to the broadcasts
 * those screens send.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carinsure.ui.PersonImformationActivity;
import com.pingan.carinsure.ui.WeLikeActivity;
import com.pingan.carinsure.util.CryptoPrefs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** The right side menu (MeFragment) and the broadcasts that other screens send it. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    @BeforeClass
    public static void server() {
        // One server instance serves every test in the class; per-test state is handled by reset
        // below.
        InsurerServer.start();
    }

    @After
    public void reset() {
        // Runs after every test, so server data changed by one test is not seen by the next.
        InsurerServer.reset();
    }

    static View menuView(MainActivity main, int id) {
        // The fragment must already have its view, so this only works once Screens.mainScreen has
        // set the activity up; otherwise getView() returns null and the chain throws.
        return main.getSupportFragmentManager().findFragmentById(R.id.right_menu).getView().findViewById(id);
    }

    static void tap(View view, float x, float y) {
        // Both events use down time and event time 0, so the view sees an instant tap at (x, y) in
        // its own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Screens.pass(500);
    }

    @Test
    public void theFooterOpensTheMenuAndATapOutsideClosesIt() {
        MainActivity main = Screens.mainScreen();
        assertEquals(View.VISIBLE, menuView(main, R.id.login).getVisibility());
        assertEquals(View.GONE, menuView(main, R.id.userPhone).getVisibility());
        main.footLayout.performClick();
        Screens.pass(500);
        assertTrue(main.slidingMenu.isMenuShowing());
        assertTrue(MainScreenTest.barsHidden(main));
        // x = 5 is at the far left edge, outside the right-hand menu while it is open, so the tap
        // counts as a touch beside the menu.
        tap(main.slidingMenu, 5, 200);
        assertFalse(main.slidingMenu.isMenuShowing());
        assertTrue(MainScreenTest.barsShown(main));

        // logged in: the masked phone number, kept once the server has checked the session
        CryptoPrefs.saveEncrypted(main, "userName", "13800138000");
        // The token comes from Sessions for the same number saved as userName, so the server's
        // session check can match the two.
        CryptoPrefs.saveEncrypted(main, "accessToken", Sessions.accessToken("13800138000"));
        final MainActivity again = Screens.mainScreen();
        // The menu's state is only asserted after the app has stored a non-empty pa18_user_ticket,
        // which marks the server's answer. If idleUntil gives up first, the assertTrue fails.
        assertTrue(Screens.idleUntil(() -> !CryptoPrefs.getDecrypted(again, "pa18_user_ticket", "").isEmpty()));
        assertEquals(View.GONE, menuView(again, R.id.login).getVisibility());
        // The 11-digit number keeps its first three and last four digits: 138 + **** + 8000.
        assertEquals("138****8000", ((TextView) menuView(again, R.id.userPhone)).getText().toString());
    }

    /** Builds the screen that main started and leaves it by back. */
    static void openAndLeave(MainActivity main, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so each call to openAndLeave
        // checks the next screen main started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent itself, so its extras reach it. Pressing
        // back after setup is what makes it send its broadcast to the menu.
        Robolectric.buildActivity(expected, next).setup().get().onBackPressed();
        Screens.pass(500);
    }

    @Test
    public void menuToggleAndMenuShowTitleDoWhatTheirSendersExpect() {
        MainActivity main = Screens.mainScreen();
        main.footLayout.performClick();
        Screens.pass(500);
        // 个人信息 in the menu; its back sends menuToggle, which closes the menu
        ListView items = (ListView) menuView(main, R.id.meListView);
        // Position 4 is passed as both position and id, and getChildAt(4) needs at least five rows
        // laid out in the list.
        items.performItemClick(items.getChildAt(4), 4, 4);
        openAndLeave(main, PersonImformationActivity.class);
        assertFalse(main.slidingMenu.isMenuShowing());
        assertTrue(MainScreenTest.barsShown(main));

        // a type's screen, left by back once the page was scrolled, sends menuShowTitle
        MainScreenTest.scroll(main, 10, 30, 60);
        assertTrue(MainScreenTest.barsHidden(main));
        main.insuranceList.performItemClick(main.insuranceList.getChildAt(0), 0, 0);
        openAndLeave(main, WeLikeActivity.class);
        assertTrue(MainScreenTest.barsShown(main));
    }
}
