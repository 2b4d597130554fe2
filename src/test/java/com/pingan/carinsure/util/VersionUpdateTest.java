/*
 * Tests the update check run when the main screen opens. It edits the stub server's appVersion
 * record to name version 1.1, with force on or off, then drives the dialog that holds a btn_update
 * view. The forced test follows the update button into DownloadService, waits in real time for the
 * download to end, then runs the main looper to see the install intent and the exit. The optional
 * test ignores the dialog, checks the time saved, and opens the main screen again to see that no
 * dialog follows. The server is reset after each test, so the edited record never leaks.
 */
package com.pingan.carinsure.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import org.json.JSONObject;

import stubserver.InsurerServer;

/** The version check at start: the server's answer gives the forced dialog, the optional one or none. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** The server's latest version becomes 1.1 (the app is 1.0). */
    static void newerVersion(boolean force) throws Exception {
        // The record is edited in place and nothing writes it back, so the server's next answer
        // carries these values.
        JSONObject latest = InsurerServer.data().object("appVersion");
        latest.put("versionName", "1.1");
        latest.put("force", force);
    }

    static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a dialog that is still showing and holds btn_update counts. null means no
            // update dialog is up.
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_update) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aForcedUpdateDownloadsThePackageWithItsProgress() throws Exception {
        newerVersion(true);
        Screens.mainScreen();
        assertTrue(Screens.idleUntil(() -> updateDialog() != null));
        Dialog dialog = updateDialog();
        // In the forced case the ignore button reads 退出程序, and the message shown is the record's
        // updateMsg.
        assertEquals("退出程序", ((TextView) dialog.findViewById(R.id.btn_ignore)).getText().toString());
        assertEquals(InsurerServer.data().object("appVersion").getString("updateMsg"),
                ((TextView) dialog.findViewById(R.id.updatemsg)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();

        Context app = RuntimeEnvironment.getApplication();
        // The update click starts a service, not an activity. Its intent carries the package URL
        // as downurl.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InsurerServer.root() + "u/download/carinsure.apk", start.getStringExtra("downurl"));
        // startCommand(0, 1) passes flags 0 and start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        // the download's last read hands its end message to the main looper, which runs it below
        long end = System.currentTimeMillis() + 30000;
        // Real time is polled, 20 ms at a time for up to 30 s, until message 0 is queued on the
        // service's handler.
        while (!service.handler.hasMessages(0) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The whole package, 65536 bytes, is on disk before the end message runs.
        assertEquals(65536, new File(service.savePath, "carinsure.apk").length());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 34 is present while the download runs and is gone after the end message.
        assertNotNull(shadowOf(notifications).getNotification(34));
        // the end of the download installs the package and leaves the app
        Integer exit = Screens.exitStatus(() -> shadowOf(Looper.getMainLooper()).idle());
        assertEquals(100, service.progress);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("carinsure.apk"));
        assertNull(shadowOf(notifications).getNotification(34));
        assertEquals(Integer.valueOf(0), exit);
    }

    @Test
    public void anOptionalUpdateIgnoredStaysQuietFor21Days() throws Exception {
        newerVersion(false);
        Screens.mainScreen();
        assertTrue(Screens.idleUntil(() -> updateDialog() != null));
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.btn_ignore).performClick();
        assertFalse(dialog.isShowing());
        // Mode 0 is MODE_PRIVATE, and update_alert_time reads 0 when it was never saved. Within 10
        // s of now means the ignore click saved it.
        long ignored = RuntimeEnvironment.getApplication().getSharedPreferences("sp_carinsure", 0).getLong("update_alert_time", 0);
        assertTrue(System.currentTimeMillis() - ignored < 10000);

        // The absence check is valid only once two isUpdate answers have been logged under
        // --SUCCESS--. Earlier, no dialog could simply mean the second answer had not arrived.
        Screens.mainScreen();
        // once the second check's answer has been handled, no dialog
        assertTrue(Screens.idleUntil(() -> ShadowLog.getLogsForTag("--SUCCESS--").stream()
                .filter(log -> log.msg.contains("isUpdate")).count() == 2));
        assertNull(updateDialog());
    }
}
