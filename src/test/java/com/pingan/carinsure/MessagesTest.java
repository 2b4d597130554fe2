/*
 * Tests for messaging: the message center opened from the menu and its paging, the login it asks
 * for when opened from a push, the push receiver's rule for which screens it may start, the
 * no-network receiver, and the polling service's notification. The center's list and the polling
 * service both fetch from InsurerServer, and the tests check what was asked by searching the
 * server's request log. The polling tests drive the service by hand, first through create and
 * startCommand, then through onStartCommand with rising start ids, and match the notification
 * under id 1. A message id saved in prefs is the point after which polling asks for newer
 * messages.
 */
package com.pingan.carinsure;

import static com.pingan.carinsure.SettingsTest.dialogWith;
import static com.pingan.carinsure.SettingsTest.next;
import static com.pingan.carinsure.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mrocker.push.PushManager;
import com.pingan.carinsure.config.AppState;
import com.pingan.carinsure.service.PollingService;
import com.pingan.carinsure.ui.LoginActivity;
import com.pingan.carinsure.ui.MessageCenterActivity;
import com.pingan.carinsure.ui.PushMessageActivity;
import com.pingan.carinsure.util.CryptoPrefs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.InsurerServer;
import stubserver.Sessions;

/** The message center, the polling service's notification, a tapped push and the no-network receiver. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /**
     * Returns the text of every text view in the screen's whole view tree, in tree order.
     */
    static List<String> texts(MessageCenterActivity center) {
        return Screens.texts(center.getWindow().getDecorView());
    }

    /**
     * Counts the logged requests for the center's message call at this page. The trailing comma
     * keeps page=1 from also matching page=10 or page=12.
     */
    static long pageRequests(int page) {
        return InsurerServer.data().requests().stream()
                .filter(r -> r.contains("mappGetMobileSendMessages.do") && r.contains("page=" + page + ",")).count();
    }

    /** A finger drawn up the list: it scrolls the list, and once at its end pulls past it. */
    static void dragUp(PullToRefreshListView list) {
        // The finger starts at three quarters of the list's height and moves 60 px up per step, 10
        // steps, ending 600 px above the start. The 1000 ms pass lets the scroll and any refresh
        // finish.
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 3 / 4f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        Screens.pass(1000);
    }

    @Test
    public void theMenusMessageCenterListsTheUsersMessagesAndPagesOnToTheEnd() {
        Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", "13800138000");
        // With a name and a token the center counts the user as logged in; position 5 of the menu
        // list is the message center.
        CryptoPrefs.saveEncrypted(app, "accessToken", Sessions.accessToken("13800138000"));
        MainActivity main = Screens.mainScreen();
        main.footLayout.performClick();
        Screens.pass(500);
        ListView items = (ListView) SideMenuTest.menuView(main, R.id.meListView);
        items.performItemClick(items.getChildAt(5), 5, 5);
        MessageCenterActivity center = next(main, MessageCenterActivity.class);

        // newest first: the user's two and the one to everyone
        assertTrue(Screens.idleUntil(() -> texts(center).contains("欢迎使用保险商城")));
        List<String> shown = texts(center);
        assertTrue(shown.indexOf("订单待支付") < shown.indexOf("保单生效提醒"));
        assertTrue(shown.indexOf("保单生效提醒") < shown.indexOf("欢迎使用保险商城"));
        // The body text and the creation date are both shown in the row.
        assertTrue(shown.contains("您的订单20150520000101尚未支付。"));
        assertTrue(shown.contains("2015-05-20 10:20:00"));
        PullToRefreshListView list = (PullToRefreshListView) center.findViewById(R.id.msg_listview);
        // PULL_FROM_END means only a pull past the bottom loads more, never a pull from the top.
        assertEquals(Mode.PULL_FROM_END, list.getMode());

        // the next page is empty: paging ends
        dragUp(list);
        // The first drag only scrolls the three rows to the end, so page 2 has not been asked for
        // yet.
        assertEquals(0, pageRequests(2));
        dragUp(list);
        // The second drag pulls past the end and asks for page 2. The empty answer disables
        // pulling, shows the no-more toast and leaves the list unchanged.
        assertTrue(Screens.idleUntil(() -> list.getMode() == Mode.DISABLED));
        assertEquals(1, pageRequests(2));
        assertEquals("没有更多消息了", ShadowToast.getTextOfLatestToast());
        // The pull list adds header and footer views of its own, so those are taken out of the
        // adapter count to leave 3 messages.
        assertEquals(3, list.getRefreshableView().getAdapter().getCount() - list.getRefreshableView().getHeaderViewsCount()
                - list.getRefreshableView().getFooterViewsCount());

        // the title's back closes it and, by the menuToggle broadcast, the menu
        assertTrue(main.slidingMenu.isMenuShowing());
        center.findViewById(R.id.LinBack).performClick();
        Screens.pass(500);
        assertTrue(center.isFinishing());
        assertFalse(main.slidingMenu.isMenuShowing());
    }

    @Test
    public void aTappedPushOpensTheMessageCenterWhichAsksLoggedOutUsersToLogIn() {
        Context app = RuntimeEnvironment.getApplication();
        // the push service opens the screen that the app set for "actionValue"
        PushManager.notificationClicked(app, "{\"action\":{\"tp\":\"2\",\"val\":\"actionValue\"}}");
        // The 100 ms pass gives the push handling time to start the screen.
        Screens.pass(100);
        Intent opened = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), opened.getComponent().getClassName());
        // Only one activity was started for the click.
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());

        // The center is built from the intent the push started. With no user saved it asks the
        // user to log in, and its neutral button starts LoginActivity for result, request code
        // 100.
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, opened).setup().get();
        assertEquals("您还没有登录，是否现在登录？", text(dialogWith(R.id.cd_neutral), R.id.cd_msg));
        dialogWith(R.id.cd_neutral).findViewById(R.id.cd_neutral).performClick();
        ShadowActivity.IntentForResult login = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        // The user name is saved before result 201 is delivered, so the center then finds a user
        // and loads that user's messages.
        CryptoPrefs.saveEncrypted(app, "userName", "13800138000");
        shadowOf(center).receiveResult(login.intent, 201, null);
        assertTrue(Screens.idleUntil(() -> texts(center).contains("订单待支付")));
    }

    @Test
    public void thePushReceiverOpensAScreenOfTheAppOnlyAndTheNetworkReceiverTellsOfNoNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // Type 1 carries a class name; because it starts from the application context, the intent
        // gets FLAG_ACTIVITY_NEW_TASK.
        PushManager.notificationClicked(app, "{\"action\":{\"tp\":\"1\",\"val\":\"com.pingan.carinsure.ui.MessageCenterActivity\"}}");
        Screens.pass(100);
        Intent opened = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A class outside the app's own package is not started at all.
        PushManager.notificationClicked(app, "{\"action\":{\"tp\":\"1\",\"val\":\"com.example.other.MainActivity\"}}");
        Screens.pass(100);
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());

        // With the default network the broadcast shows no toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.pass(100);
        assertNull(ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only once both the mobile and the wifi networks report DISCONNECTED does the receiver
        // show the no-network toast.
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.pass(100);
        assertEquals("检测到无网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkOrWithAServerErrorTheMessageCenterSaysSo() {
        Context app = RuntimeEnvironment.getApplication();
        CryptoPrefs.saveEncrypted(app, "userName", "13800138000");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored for the second half of the test.
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MessageCenterActivity.class).setup();
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());
        // Offline, the center shows the toast without sending any request for page 1.
        assertEquals(0, pageRequests(1));

        // a message the server cannot read makes it fail the request
        shadowOf(connectivity).setActiveNetworkInfo(active);
        // The non-object entry makes the server fail the request, and the center answers with the
        // same toast.
        InsurerServer.data().list("messages").put("unreadable");
        Robolectric.buildActivity(MessageCenterActivity.class).setup();
        // Both toasts have the same text, so the test waits on the toast count instead.
        assertTrue(Screens.idleUntil(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pollingNotifiesTheNewestMessageWhoseTapOpensThePushPageAndItsBackTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // create() then startCommand with flags 0 and start id 1 starts one poll, whose answer
        // arrives from the server.
        Robolectric.buildService(PollingService.class, new Intent(app, PollingService.class)).create().startCommand(0, 1);
        assertTrue(Screens.idleUntil(() -> shadowOf(notifications).getNotification(1) != null));
        Notification notification = shadowOf(notifications).getNotification(1);
        // The notification shows the newest message: its title as the ticker and its body as the
        // text.
        assertEquals("欢迎使用保险商城", notification.tickerText.toString());
        assertEquals("新用户专享：首单立减10元。", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent reads the intent wrapped in the notification's PendingIntent without
        // firing it.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushMessageActivity.class.getName(), tapped.getComponent().getClassName());
        // the main screen is not running
        AppState.mainActivityStarted = false;
        PushMessageActivity page = Robolectric.buildActivity(PushMessageActivity.class, tapped).setup().get();
        page.findViewById(R.id.LinBack).performClick();
        assertTrue(page.isFinishing());
        // Back from the push page finishes it and, since the main screen is not running, starts
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pollingLeavesOutMessagesUpToTheStoredOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // M1001 is saved as the last message already seen, so the first poll's request carries it.
        CryptoPrefs.saveEncrypted(app, "messageId", "M1001");
        PollingService service = Robolectric.buildService(PollingService.class, new Intent(app, PollingService.class))
                .create().startCommand(0, 1).get();
        assertTrue(Screens.idleUntil(() -> InsurerServer.data().requests().stream().anyMatch(r -> r.contains("mappMessageList.do"))));

        // M1004 goes to everyone (an empty mobile) and is newer than the stored id.
        InsurerServer.data().list("messages").put(new org.json.JSONObject().put("requestID", "M1004").put("mobile", "")
                .put("msgTitle", "夏季出行保障").put("msgBody", "出行险限时优惠。").put("createdDate", "2015-06-01 08:00:00"));
        // onStartCommand is called directly with start id 2 to run another poll on the same
        // service instance.
        service.onStartCommand(null, 0, 2);
        assertTrue(Screens.idleUntil(() -> shadowOf(notifications).getNotification(1) != null));
        assertEquals("夏季出行保障", shadowOf(notifications).getNotification(1).tickerText.toString());
        // Only one notification is posted: under id 1, for the newest message.
        assertEquals(1, shadowOf(notifications).size());

        // the notified message is kept: the next poll asks only for what came after it
        service.onStartCommand(null, 0, 3);
        assertTrue(Screens.idleUntil(() -> InsurerServer.data().requests().stream()
                .anyMatch(r -> r.contains("mappMessageList.do") && r.contains("messageId=M1004"))));
    }
}
