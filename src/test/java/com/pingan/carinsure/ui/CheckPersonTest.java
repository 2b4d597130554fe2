/*
 * Tests the binding screen that menu items 0 and 1 open. Entering a name binds and opens the
 * policy or order list, a user bound before skips straight through, and declining twice stops the
 * third open from asking. An expired ticket is renewed and the screen asks again, while a refused
 * or unknown ticket leads to login. loggedIn stores encrypted credentials, opens the main screen
 * and waits until the menu's session check has saved a ticket; AccountMenuTest reuses it and
 * PHONE. Server-side flags (bound, bindCounter, ticket state) are read back from the stub server's
 * data.
 */
package com.pingan.carinsure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.order.AllPolicyNew2Activity;
import com.pingan.order.MyNewOrder1Activity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** Binding policies and orders to the person (CheckPersonActivity, from the menu) and the session re-check it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CheckPersonTest {
    /**
     * The user name stored at login, which is also the key of the stub server's user record.
     */
    static final String PHONE = "13800138000";

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** The main screen of a logged-in user, once the menu's session check has stored a ticket. */
    static MainActivity loggedIn() {
        final Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", PHONE);
        // Sessions.accessToken gives a token the stub server accepts for this phone, so the
        // session check succeeds and issues a ticket.
        CryptoPrefs.saveEncrypted(app, "accessToken", Sessions.accessToken(PHONE));
        MainActivity main = Screens.mainScreen();
        // A non-empty pa18_user_ticket shows the session check has finished; the binding screens
        // depend on that ticket.
        assertTrue(Screens.idleUntil(() -> !CryptoPrefs.getDecrypted(app, "pa18_user_ticket", "").isEmpty()));
        return main;
    }

    /** Taps a menu item (0 我的保单, 1 我的订单) and builds the CheckPersonActivity it starts. */
    static CheckPersonActivity open(MainActivity main, int position) {
        ListView items = (ListView) LoginTest.menuView(main, R.id.meListView);
        items.performItemClick(items.getChildAt(position), position, position);
        // The intent is consumed here, so a later assertStarted on main sees only what happens
        // next.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckPersonActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CheckPersonActivity.class, next).setup().get();
    }

    static void assertStarted(android.app.Activity from, Class<?> expected) {
        // Fails with a NullPointerException rather than an assertion message if nothing was
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theOwnNameBindsAndOpensThePolicies() {
        MainActivity main = loggedIn();
        final CheckPersonActivity check = open(main, 0);
        // nameInput stays null until the screen has checked the ticket and decided to ask for a
        // name.
        assertTrue(Screens.idleUntil(() -> check.nameInput != null));
        assertEquals("绑定保单", check.titleBar.getTitleText().getText().toString());

        // leftImg is the confirm action. With an empty name it shows a toast and does not finish.
        check.leftImg.performClick();
        assertEquals("请输入用户姓名", ShadowToast.getTextOfLatestToast());
        check.nameInput.setText("张伟");
        check.leftImg.performClick();
        // A successful bind finishes the screen, opens the policy list and sets bound on the
        // server's user record.
        assertTrue(Screens.idleUntil(check::isFinishing));
        assertStarted(check, AllPolicyNew2Activity.class);
        assertTrue(InsurerServer.data().user(PHONE).optBoolean("bound"));
    }

    @Test
    public void aUserBoundBeforeGoesStraightToTheOrders() throws Exception {
        // bound is set on the server before the screen opens, so the screen skips the name input.
        InsurerServer.data().user(PHONE).put("bound", true);
        final CheckPersonActivity check = open(loggedIn(), 1);
        assertTrue(Screens.idleUntil(check::isFinishing));
        assertStarted(check, MyNewOrder1Activity.class);
        // The skip also stores BOOLEAN_KEY as false in the "setting" preferences.
        assertFalse(check.getSharedPreferences("setting", 0).getBoolean("BOOLEAN_KEY", true));
    }

    @Test
    public void anotherNameIsTriedUntilTheServerCountsTooMany() {
        final CheckPersonActivity check = open(loggedIn(), 0);
        assertTrue(Screens.idleUntil(() -> check.nameInput != null));
        // The stub server rejects this name and counts attempts; at bindCounter 4 it answers with
        // the too-many message. The screen stays open and the user stays unbound.
        check.nameInput.setText("李四");
        check.leftImg.performClick();
        assertTrue(Screens.idleUntil(() -> ShadowToast.showedToast("绑定次数过多")));
        assertEquals(4, InsurerServer.data().user(PHONE).optInt("bindCounter"));
        assertFalse(InsurerServer.data().user(PHONE).optBoolean("bound"));
        assertFalse(check.isFinishing());
    }

    @Test
    public void notBindingOpensTheListAndTheThirdTimeAsksNoMore() throws Exception {
        MainActivity main = loggedIn();
        for (int time = 1; time <= 2; time++) {
            final CheckPersonActivity check = open(main, 1);
            assertTrue(Screens.idleUntil(() -> check.nameInput != null));
            assertEquals("绑定订单", check.titleBar.getTitleText().getText().toString());
            // Going back without binding still opens the order list, and each refusal raises count
            // in "setting" by one, to 1 and then 2.
            check.onBackPressed();
            assertStarted(check, MyNewOrder1Activity.class);
            assertEquals(time, check.getSharedPreferences("setting", 0).getInt("count", 0));
        }
        // Requests recorded before the third open; every later request is checked not to contain
        // "order/auto/Y".
        int asked = InsurerServer.data().requests().size();
        CheckPersonActivity third = open(main, 1);
        // Once count has reached 2, the third open finishes right after setup without asking.
        assertTrue(third.isFinishing());
        assertStarted(third, MyNewOrder1Activity.class);
        for (String request : InsurerServer.data().requests().subList(asked, InsurerServer.data().requests().size())) {
            assertFalse(request, request.contains("order/auto/Y"));
        }
    }

    @Test
    public void anOldTicketIsRenewedAndTheScreenAsksAgain() {
        MainActivity main = loggedIn();
        String old = CryptoPrefs.getDecrypted(main, "pa18_user_ticket", "");
        // After the ticket expires, opening the screen renews it: the new ticket differs from the
        // old one, the server reports its state as "Y", and the name input appears.
        InsurerServer.data().expireTicket(old);
        final CheckPersonActivity check = open(main, 1);
        assertTrue(Screens.idleUntil(() -> check.nameInput != null));
        String renewed = CryptoPrefs.getDecrypted(main, "pa18_user_ticket", "");
        assertNotEquals(old, renewed);
        assertEquals("Y", InsurerServer.data().ticketState(renewed));

        // a refused check opens the login
        InsurerServer.data().expireTicket(renewed);
        // Now the ticket has expired and the token is refused, so renewal fails. The screen opens
        // LoginActivity and never creates nameInput.
        CryptoPrefs.saveEncrypted(main, "accessToken", "not-issued");
        final CheckPersonActivity refused = open(main, 1);
        assertTrue(Screens.idleUntil(() -> shadowOf(refused).peekNextStartedActivity() != null));
        assertStarted(refused, LoginActivity.class);
        assertNull(refused.nameInput);
    }

    @Test
    public void anUnknownTicketOpensTheLogin() {
        MainActivity main = loggedIn();
        // A ticket the server never issued sends the screen straight to login.
        CryptoPrefs.saveEncrypted(main, "pa18_user_ticket", "not-issued");
        final CheckPersonActivity check = open(main, 0);
        assertTrue(Screens.idleUntil(() -> shadowOf(check).peekNextStartedActivity() != null));
        assertStarted(check, LoginActivity.class);
    }
}
