/*
 * Tests the common-insured list and its add/edit form against the stub server, whose data is reset
 * after each test. Helpers log the test user in by writing the same encrypted preferences the
 * login screen leaves, open the list and wait for a given row count, keep the server's insured
 * records that belong to this user, count requests by path, and drive gestures and form pickers.
 * The tests cover opening the list from the side menu, closing the menu with a fling, ticket
 * renewal on load and on delete, swipe-to-delete, adding and editing people, and ID validation.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pingan.carinsure.bean.InsuredInfo;
import com.pingan.carinsure.ui.AddUpdateContactActivity;
import com.pingan.carinsure.ui.CommonInsuredActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** The common insured people: the list (CommonInsuredActivity), delete, add and edit (AddUpdateContactActivity). */
@RunWith(RobolectricTestRunner.class)
public class CommonInsuredTest {
    /**
     * The test user; it fills the preferences and selects this user's records on the server.
     */
    static final String USER = "13800138000";

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        // Resetting keeps each test starting from the server's two initial people for this user.
        InsurerServer.reset();
    }

    /** Logs USER in as the login screen leaves it: name, access token, ticket and setting.phone. */
    static String login() {
        // The ticket is returned so tests can expire it on the server.
        Context app = RuntimeEnvironment.getApplication();
        String ticket = Sessions.ticket(USER);
        CryptoPrefs.saveEncrypted(app, "userName", USER);
        CryptoPrefs.saveEncrypted(app, "accessToken", Sessions.accessToken(USER));
        CryptoPrefs.saveEncrypted(app, "pa18_user_ticket", ticket);
        // commit() writes at once, so a screen built right afterwards already sees the phone.
        app.getSharedPreferences("setting", 0).edit().putString("phone", USER).commit();
        return ticket;
    }

    /** The list as ActivityNavigator.startCommonInsured opens it, once its rows show. */
    static CommonInsuredActivity openList(int rows) {
        CommonInsuredActivity list = Robolectric.buildActivity(CommonInsuredActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonInsuredActivity.class)).setup().get();
        // Fails the test unless the rows render and the loading dialog goes away while waiting.
        assertTrue(Screens.idleUntil(() -> listView(list).getChildCount() == rows && !list.loadingDialog.isShowing()));
        return list;
    }

    static ListView listView(CommonInsuredActivity list) {
        return (ListView) list.findViewById(R.id.list);
    }

    /** The server's people of USER. */
    static JSONArray people() {
        JSONArray mine = new JSONArray();
        JSONArray all = InsurerServer.data().list("insured");
        for (int i = 0; i < all.length(); i++) {
            // Keeps only records whose mobile equals the user, in server order, so index 2 is this
            // user's third person.
            if (all.optJSONObject(i).optString("mobile").equals(USER)) {
                mine.put(all.optJSONObject(i));
            }
        }
        return mine;
    }

    static long count(String path) {
        // A substring match on each recorded request line, so the path need not be the whole line.
        return InsurerServer.data().requests().stream().filter(line -> line.contains(path)).count();
    }

    static MotionEvent event(int action, long time, float x, float y) {
        // Down time 0 and meta state 0, with the event time and position given.
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    @Test
    public void theMenuOpensTheListAndARightFlingClosesTheMenu() {
        Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", USER);
        CryptoPrefs.saveEncrypted(app, "accessToken", Sessions.accessToken(USER));
        MainActivity main = Screens.mainScreen();
        // Waits until the main screen has fetched a ticket, so the menu entry opens the list while
        // the user is logged in.
        assertTrue(Screens.idleUntil(() -> !CryptoPrefs.getDecrypted(main, "pa18_user_ticket", "").isEmpty()));
        main.footLayout.performClick();
        Screens.pass(500);
        ListView items = (ListView) SideMenuTest.menuView(main, R.id.meListView);
        // The fourth menu entry opens the list.
        items.performItemClick(items.getChildAt(3), 3, 3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonInsuredActivity.class.getName(), next.getComponent().getClassName());

        CommonInsuredActivity list = Robolectric.buildActivity(CommonInsuredActivity.class, next).setup().get();
        assertTrue(Screens.idleUntil(() -> listView(list).getChildCount() == 2));
        // The first visible text is skipped; the rest are the title, the add button and both rows
        // with their slid-out delete label.
        assertEquals(Arrays.asList("常用被保人", "添加", "张伟", "110101198001011232", "删除", "张小雨", "110101201001011245"),
                Screens.texts(list.getWindow().getDecorView()).subList(1, 8));

        assertTrue(main.slidingMenu.isMenuShowing());
        // A rightward drag from x 20 to 400 over 40 ms on the list closes the menu on the main
        // screen.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 20, 300));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 200, 305));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 40, 400, 310));
        Screens.pass(500);
        assertFalse(main.slidingMenu.isMenuShowing());
    }

    @Test
    public void anExpiredTicketIsRenewedAndTheListLoadsAgain() {
        String ticket = login();
        // Expiring the ticket before opening makes the first query fail, so after the renewal the
        // query runs twice.
        InsurerServer.data().expireTicket(ticket);
        CommonInsuredActivity list = openList(2);
        String renewed = CryptoPrefs.getDecrypted(list, "pa18_user_ticket", "");
        assertFalse(ticket.equals(renewed));
        assertEquals("Y", InsurerServer.data().ticketState(renewed));
        assertEquals(2, count("queryCommonUsedInsuredsBy.do"));
    }

    /** Slides the first row open as a finger would. */
    static void slideFirstRow(ListView rows) {
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x 250 to 100 across the first row; a scroll offset above 0 proves
        // the row slid open.
        rows.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, t, 250, 30));
        rows.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, t + 20, 200, 30));
        rows.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, t + 40, 100, 30));
        rows.dispatchTouchEvent(event(MotionEvent.ACTION_UP, t + 60, 100, 30));
        Screens.pass(500);
        assertTrue(rows.getChildAt(0).getScrollX() > 0);
    }

    @Test
    public void aDeleteOnAnOldTicketIsSentAgainAfterTheRenewal() {
        String ticket = login();
        CommonInsuredActivity list = openList(2);
        // Expiring the ticket after the list has loaded makes the delete run on the old ticket.
        InsurerServer.data().expireTicket(ticket);
        ListView rows = listView(list);
        slideFirstRow(rows);
        rows.getChildAt(0).findViewById(R.id.holder).performClick();
        assertTrue(Screens.idleUntil(() -> count("queryCommonUsedInsuredsBy.do") == 2 && !list.loadingDialog.isShowing()));
        // The delete is sent twice, once refused and once after renewal, and the list reloads
        // once, making two queries in all.
        assertEquals(2, count("deleteCommonUsedInsured.do"));
        assertEquals(1, people().length());
        assertEquals(Arrays.asList("张小雨", "110101201001011245", "删除"), Screens.texts(rows));
    }

    @Test
    public void aSlidRowIsDeletedAndTheRemainingRowStillOpensTheEditor() {
        login();
        CommonInsuredActivity list = openList(2);
        ListView rows = listView(list);
        slideFirstRow(rows);
        // a tap on a row while another is slid open opens nothing
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertNull(shadowOf(list).getNextStartedActivity());

        rows.getChildAt(0).findViewById(R.id.holder).performClick();
        assertTrue(Screens.idleUntil(() -> count("queryCommonUsedInsuredsBy.do") == 2 && !list.loadingDialog.isShowing()));
        assertEquals(1, people().length());
        assertEquals("I2", people().optJSONObject(0).optString("insuredId"));
        assertEquals(Arrays.asList("张小雨", "110101201001011245", "删除"), Screens.texts(rows));

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddUpdateContactActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Editing starts the form for a result with request code 100, the flag text and the chosen
        // person as a serializable extra.
        assertEquals(100, edit.requestCode);
        assertEquals("修改", edit.intent.getStringExtra("flag"));
        assertEquals("I2", ((InsuredInfo) edit.intent.getSerializableExtra("insured_id")).getInsuredId());
    }

    /** Fills the form as a person would: name, ID type 身份证 from its picker, ID, gender, birthday from its picker, mobile. */
    static void fill(AddUpdateContactActivity form, String name, String idNo, int gender, int year, int month, int day, String mobile) {
        ((EditText) form.findViewById(R.id.etName)).setText(name);
        form.findViewById(R.id.addcontact_layout_type).performClick();
        // Item 0 of the ID type picker is 身份证, stored as id type 01.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) form.findViewById(R.id.etNumberID)).setText(idNo);
        form.findViewById(R.id.addcontact_layout_4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(gender);
        form.findViewById(R.id.birthday_layout).performClick();
        // Gives the date picker time to show before it is read.
        Screens.pass(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) form.findViewById(R.id.etPhone)).setText(mobile);
        Screens.pass(100);
    }

    /** Builds the form that the list started with the given title button or row. */
    static AddUpdateContactActivity form(CommonInsuredActivity list, String flag) {
        // Every form the list starts uses request code 100; the flag tells add from edit.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(flag, started.intent.getStringExtra("flag"));
        return Robolectric.buildActivity(AddUpdateContactActivity.class, started.intent).setup().get();
    }

    @Test
    public void addedAndEditedPeopleAreSavedAndTheListReloadsOnReturn() {
        login();
        CommonInsuredActivity list = openList(2);
        // The title button opens the form in add mode.
        list.findViewById(R.id.orderType).performClick();
        AddUpdateContactActivity add = form(list, "新增");
        fill(add, "王小丽", "110101199003050029", 1, 1990, 2, 5, "13912345678");
        add.findViewById(R.id.btnConfirm).performClick();
        // the form finishes half a second after its toast
        assertTrue(Screens.idleUntil(() -> "被保人添加成功".equals(ShadowToast.getTextOfLatestToast())));
        Screens.pass(600);
        assertTrue(add.isFinishing());
        // The form returns result code 110, which the list takes as the cue to reload.
        assertEquals(110, shadowOf(add).getResultCode());
        // Index 2 is the third of this user's people, the one just added; gender index 1 is stored
        // as F.
        JSONObject added = people().optJSONObject(2);
        assertEquals(Arrays.asList("王小丽", "01", "110101199003050029", "F", "1990-03-05", "13912345678"),
                Arrays.asList(added.optString("name"), added.optString("idType"), added.optString("idNo"),
                        added.optString("gender"), added.optString("birthDate"), added.optString("mobilePhone")));

        // Delivering the result makes the list query again and show three rows.
        shadowOf(list).receiveResult(add.getIntent(), 110, null);
        assertTrue(Screens.idleUntil(() -> listView(list).getChildCount() == 3));

        listView(list).performItemClick(listView(list).getChildAt(1), 1, 1);
        AddUpdateContactActivity edit = form(list, "修改");
        List<String> shown = Screens.texts(edit.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("修改", "张小雨", "身份证", "110101201001011245", "女", "2010-01-01", "13800138001")));
        ((EditText) edit.findViewById(R.id.etPhone)).setText("13500135000");
        edit.findViewById(R.id.btnConfirm).performClick();
        assertTrue(Screens.idleUntil(() -> "被保人修改成功".equals(ShadowToast.getTextOfLatestToast())));
        Screens.pass(600);
        assertTrue(edit.isFinishing());
        // Editing changes the mobile of the second person in place, so the count stays at 3.
        assertEquals("13500135000", people().optJSONObject(1).optString("mobilePhone"));
        assertEquals(3, people().length());
    }

    @Test
    public void aWrongCheckDigitIsRefusedAndAKnownIdIsReportedAsExisting() {
        login();
        CommonInsuredActivity list = openList(2);
        list.findViewById(R.id.orderType).performClick();
        AddUpdateContactActivity add = form(list, "新增");
        // A wrong last digit is refused in the form itself, so no add request reaches the server.
        fill(add, "张伟", "110101198001011234", 0, 1980, 0, 1, "13800138000");
        add.findViewById(R.id.btnConfirm).performClick();
        Screens.pass(500);
        assertEquals("身份证号码校验位不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("addUpdCommonUsedInsured.do"));

        ((EditText) add.findViewById(R.id.etNumberID)).setText("110101198001011232");
        // With a correct check digit, the ID matches an existing person, so the server refuses it
        // and the form stays open.
        add.findViewById(R.id.btnConfirm).performClick();
        assertTrue(Screens.idleUntil(() -> "被保人已存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());
        assertEquals(2, people().length());
    }
}
