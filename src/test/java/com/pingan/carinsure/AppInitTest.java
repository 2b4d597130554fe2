package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.download.Downloads;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.InsurerServer;

/** The app's start: InsuranceAppcation.onCreate installs the cashier app from the hybrid-frame host and checks it for updates. */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {
    private static final String CASHIER = "PROD_APP_ID";
    /** The manifest of the installed version, which an update check fetches. */
    private static final String CHECK = " hf/apps/" + CASHIER + "/v1.0.1/manifest.mf?";

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    private static long checks() {
        return InsurerServer.data().requests().stream().filter(r -> r.contains(CHECK)).count();
    }

    @Test
    public void startInstallsTheCashierByNetAndLaterStartsCheckItForUpdates() throws Exception {
        InsuranceAppcation app = (InsuranceAppcation) RuntimeEnvironment.getApplication();
        assertSame(app, InsuranceAppcation.getInstance());

        // installByNet: the app list names the cashier, its newest full package is installed
        assertTrue(Screens.idleUntil(() -> Console.getAppInfo(CASHIER, app) != null && checks() > 0));
        HybridAppInfo cashier = Console.getAppInfo(CASHIER, app);
        assertEquals("v1.0.1", cashier.getVersionsNow());
        assertEquals("收银台", cashier.getAppName());
        JSONArray versions = InsurerServer.data().list("hybridApps").optJSONObject(0).optJSONArray("versions");
        String page = OverController.getInstace(app).getAppPage(cashier, "js/cashier.js").substring("file://".length());
        assertEquals(versions.optJSONObject(1).optJSONObject("files").optString("js/cashier.js"),
                new String(Files.readAllBytes(Paths.get(page)), StandardCharsets.UTF_8));

        // a later start: updateCashier asks the host for the manifest of the installed version
        assertTrue(Screens.idleUntil(() -> Downloads.idle(app)));
        long before = checks();
        app.onCreate();
        assertSame(app, InsuranceAppcation.getInstance());
        assertTrue(Screens.idleUntil(() -> checks() > before));
    }
}
