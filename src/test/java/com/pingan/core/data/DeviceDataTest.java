/*
 * Checks how the device data cache groups readings. Battery levels taken every two minutes and one
 * location fix per screen start are each joined three to a row with "|". Rows stay in the cache
 * once the record count has reached the upload threshold. InsurerServer is started in a static
 * initializer, so it runs once when the class loads.
 */
package com.pingan.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.baidu.location.BDLocation;
import com.baidu.location.h_2;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.ui.SettingActivity;
import com.pingan.core.data.db.DataCacheDBController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import stubserver.InsurerServer;

/** The device data cache that the app's start sets going (PADataAgent.init). */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {
    static {
        InsurerServer.start();
    }

    void battery(int level) {
        // A sticky ACTION_BATTERY_CHANGED with scale 100 makes a level read directly as a percent,
        // so 80 is cached as 80%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Screens.idleUntil(() -> true);
    }

    @Test
    public void batteryEveryTwoMinutesAndFixesOnEachScreenStartAreCachedThreeARow() {
        // Six levels, 80 down to 75, each followed by two minutes. Three readings fill a row, so
        // the cache ends with two rows, 80|79|78 and 77|76|75.
        for (int level = 80; level > 74; level--) {
            battery(level);
            Screens.pass(120000);
        }
        ArrayList<HashMap<String, Object>> rows = DataCacheDBController.getInstance().getBatteryDao().queryBattery();
        assertEquals(2, rows.size());
        assertEquals("80%|79%|78%", rows.get(0).get("power"));
        assertEquals("77%|76%|75%", rows.get(1).get("power"));

        // each screen start asks the location service once
        h_2.setLocation(new BDLocation("2015-05-20 10:12:30", 31.2304, 121.4737));
        // Four screen starts give four fixes. Three fill the first GPS row and the fourth opens a
        // second row, whose longitude holds the single value 121.4737.
        for (int i = 0; i < 4; i++) {
            org.robolectric.android.controller.ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
            Screens.idleUntil(() -> true);
            screen.pause().stop();
        }
        ArrayList<HashMap<String, Object>> gps = DataCacheDBController.getInstance().getGPSDao().queryGPS();
        assertEquals(2, gps.size());
        assertEquals("31.2304|31.2304|31.2304", gps.get(0).get("latitude"));
        assertEquals("121.4737", gps.get(1).get("longitude"));

        // at 10 rows the cache is handed on; no upload exists, so the rows stay
        for (int level = 74; level > 56; level--) {
            battery(level);
            Screens.pass(120000);
        }
        assertTrue(AppGlobal.getDBRecordCount() >= DataCollectorConfig.mDBUpNum);
        assertEquals(8, DataCacheDBController.getInstance().getBatteryDao().queryBattery().size());
        assertEquals(2, DataCacheDBController.getInstance().getGPSDao().queryGPS().size());
    }
}
