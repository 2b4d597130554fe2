/*
 * Tests two jobs of the hybrid frame against a local test server: a ranged download with its
 * resume record, and the timed removal of a superseded app version. The server starts once for the
 * class, and each test first waits until the cashier app is installed and no download is running.
 * The download helper blocks until the manager's listener reports an end. The download test checks
 * the requests the server logged. The removal test builds an older version on disk, queues it for
 * deletion and advances the clock past the one-minute delay.
 */
package com.valvabex.hybridframe_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pingan.carinsure.Screens;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.download.Dao;
import com.valvabex.hybridframe_support.download.DownLoadManager;
import com.valvabex.hybridframe_support.download.Downloads;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.InsurerServer;

/** The frame's files: ranged downloads with their resume table, and the removal of superseded app versions. */
@RunWith(RobolectricTestRunner.class)
public class HybridFrameFilesTest {
    static final String CASHIER = "PROD_APP_ID";
    Context app;

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @Before
    public void installed() {
        app = RuntimeEnvironment.getApplication();
        // Waiting here matters because the manager skips a URL that is still downloading, so a
        // download left running from startup would disturb the request counts.
        assertTrue(Screens.idleUntil(() -> Console.getAppInfo(CASHIER, app) != null && Downloads.idle(app)));
    }

    /**
     * Counts the server's logged requests that start with a prefix such as "GET
     * u/download/carinsure.apk".
     */
    static long count(String what) {
        return InsurerServer.data().requests().stream().filter(r -> r.startsWith(what)).count();
    }

    /** Starts a download and waits for its end: "ok" or "failed". */
    String download(String url, File file) {
        // Stays null until a listener callback fires, which is what the polling below waits for.
        AtomicReference<String> end = new AtomicReference<String>();
        DownLoadManager.getDownLoadManager(app, false).startDownload(url, file.getPath(), new DownLoadManager.DownLoadListener() {
            @Override
            public void downloadSuccess() {
                end.set("ok");
            }

            @Override
            public void downloadFaile() {
                end.set("failed");
            }
        });
        assertTrue(Screens.idleUntil(() -> end.get() != null));
        return end.get();
    }

    @Test
    public void aLargeFileComesIn500KbPartsAndIsRenamedWhenWhole() throws Exception {
        // With 500 KB parts, 1200000 bytes make two full parts and one remainder either way
        // (512000 or 500000 per part). That gives the three GETs expected after one HEAD.
        InsurerServer.data().object("appVersion").put("apkSize", 1200000);
        String url = InsurerServer.root() + "u/download/carinsure.apk";
        File file = new File(app.getFilesDir(), "carinsure.apk");
        assertEquals("ok", download(url, file));
        assertEquals(1200000, file.length());
        // The ".down" file holds the partial data and must be gone once it is renamed to the final
        // name.
        assertFalse(new File(file.getPath() + ".down").exists());
        assertEquals(1, count("HEAD u/download/carinsure.apk"));
        assertEquals(3, count("GET u/download/carinsure.apk"));
        // the resume table is cleared once the file is whole
        assertTrue(Dao.getDao(app).isHasInfors(url));

        // no network: nothing listens where the file should be
        int port;
        // Port 0 gets a free port. The socket closes when the block ends, so a connect to that
        // port is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File none = new File(app.getFilesDir(), "none.apk");
        assertEquals("failed", download("http://127.0.0.1:" + port + "/carinsure.apk", none));
        assertFalse(none.exists());
    }

    @Test
    public void anOldVersionGoesAfterAMinuteUnlessItIsReportedInUse() throws Exception {
        HybridAppInfo now = Console.getAppInfo(CASHIER, app);
        File manifests = new File(FileController.getLevelTowDir(app, LevelTwoEnum.MANIFEST));
        File current = new File(manifests, now.getFileName());
        // This older config is a copy of the current one with "v1.0.1" replaced by "v1.0.0".
        File old = new File(manifests, CASHIER + "v1.0.0.config");
        Files.write(old.toPath(), new String(Files.readAllBytes(current.toPath()), StandardCharsets.UTF_8)
                .replace("v1.0.1", "v1.0.0").getBytes(StandardCharsets.UTF_8));
        File oldDir = new File(FileController.getLevelTowDir(app, LevelTwoEnum.APPS), CASHIER + "_v1.0.0");
        oldDir.mkdirs();
        Files.write(new File(oldDir, "index.html").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        File nowDir = new File(FileController.getLevelTowDir(app, LevelTwoEnum.APPS), now.getAppDirName());

        // as an update leaves them in the delete list; the running version answers ACTION_APPISUSED
        app.getSharedPreferences(OverController.DELETEFILENAME, Context.MODE_PRIVATE).edit()
                .putString(OverController.KEY, new JSONArray().put(old.getPath()).put(current.getPath()).toString()).commit();
        RemoveAppChecker.removeApps(app, Console.getConfigManager(app).getAppModel());
        // Waiting 59 s and then 2 s more brackets the one-minute delay. The old directory must
        // still exist at 59 s and be gone by 61 s.
        Screens.pass(59000);
        assertTrue(oldDir.exists());
        Screens.pass(2000);
        assertFalse(oldDir.exists());
        assertFalse(old.exists());
        // Both configs were queued for deletion, but only the old version's files go, so the
        // reported in-use version keeps its directory and config.
        assertTrue(nowDir.exists());
        assertTrue(current.exists());
    }
}
