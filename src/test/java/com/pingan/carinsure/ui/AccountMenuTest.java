/*
 * Checks the side menu's account list in three states: logged in, logged out, and with a stored
 * token the server refuses. Clicks go to the ListView that LoginTest.menuView finds, and results
 * are read as intents from the main activity's shadow or from the latest dialog. The logged-in
 * state comes from CheckPersonTest.loggedIn, so this test shares its phone number and stub-server
 * user record.
 */
package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mrocker.push.PushManager;
import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.wxapi.GiftListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.InsurerServer;

/** The side menu's account items, its gift badge and its session check. */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /**
     * Clicks the item at a position and returns the next started intent, which is null if the
     * click started nothing.
     */
    static Intent tapItem(MainActivity main, int position) {
        ListView items = (ListView) LoginTest.menuView(main, R.id.meListView);
        items.performItemClick(items.getChildAt(position), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedInTheItemsOpenTheirScreensAndTheGiftsShowTheirCount() {
        final MainActivity main = CheckPersonTest.loggedIn();
        // The array is indexed by menu position. Position 4 is null, so the loop skips it.
        Class<?>[] screens = { CheckPersonActivity.class, CheckPersonActivity.class, GiftListActivity.class,
                CommonInsuredActivity.class, null, MessageCenterActivity.class };
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                Intent next = tapItem(main, i);
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
                // Only the gift list, at position 2, must also receive "dynamic" as its type
                // extra.
                if (i == 2) {
                    assertEquals("dynamic", next.getStringExtra("type"));
                }
            }
        }

        final ListView items = (ListView) LoginTest.menuView(main, R.id.meListView);
        // Each poll builds a fresh row for position 2, so the badge text follows the adapter's
        // current data until it reads "2".
        assertTrue(Screens.idleUntil(() -> "2".equals(((TextView) items.getAdapter().getView(2, null, items)
                .findViewById(R.id.countTextView)).getText().toString())));
        // While logged in, the push device id has also been stored on the server under this user.
        assertEquals(PushManager.getPushId(main),
                InsurerServer.data().user(CheckPersonTest.PHONE).optString("pushDeviceId"));
    }

    @Test
    public void loggedOutTheItemsAskToLogInFirst() {
        MainActivity main = Screens.mainScreen();
        // Positions 0 to 3 and 5 each ask for login; position 4 is left out, as in the logged-in
        // test.
        for (int i : new int[] { 0, 1, 2, 3, 5 }) {
            ListView items = (ListView) LoginTest.menuView(main, R.id.meListView);
            items.performItemClick(items.getChildAt(i), i, i);
            assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(main.getString(R.string.is_your_login)));
            // Confirming the dialog must start LoginActivity. The intent is consumed here, so each
            // loop turn reads only its own.
            ShadowDialog.getLatestDialog().findViewById(R.id.cd_positive).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aRefusedSessionCheckLogsTheMenuOut() {
        Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", CheckPersonTest.PHONE);
        // The stub server never issued this token, so the menu's session check fails. The menu
        // then shows its login view and clears the stored userName to "".
        CryptoPrefs.saveEncrypted(app, "accessToken", "not-issued");
        final MainActivity main = Screens.mainScreen();
        assertTrue(Screens.idleUntil(() -> LoginTest.menuView(main, R.id.login).getVisibility() == View.VISIBLE));
        assertEquals("", CryptoPrefs.getDecrypted(app, "userName", ""));
    }
}
