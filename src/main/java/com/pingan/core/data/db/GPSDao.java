/*
 * Caches location fixes in the gps table and packs several fixes into one row. putGPS keeps the
 * row it last wrote in memory and appends to it until the row holds mGPSCountEachRecord fixes,
 * then starts a new row. Each new row is counted in AppGlobal, and PADataAgent.submitDataCache is
 * called once the count reaches mDBUpNum.
 */
package com.pingan.core.data.db;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.pingan.core.data.AppGlobal;
import com.pingan.core.data.DataCollectorConfig;
import com.pingan.core.data.PADataAgent;
import com.pingan.core.data.engine.GPSLocation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The cached location fixes: like BatteryDao, each row holds up to mGPSCountEachRecord fixes joined
 * with "|", and each new row counts towards the hand-on threshold mDBUpNum.
 */
public class GPSDao extends DataCacheDB {
	public static final String TABLE_NAME = "gps";
	public static final String[] FIELD_NAMES = { "time", "altitude", "latitude", "longitude", "total" };
	public static final String[] FIELD_TYPES = { "TEXT", "TEXT", "TEXT", "TEXT", "INTEGER" };

	private HashMap<String, Object> current;
	private long currentId = -1;

	public GPSDao(Context context, Handler handler) {
		super(context, TABLE_NAME, FIELD_NAMES, FIELD_TYPES, handler);
	}

	/**
	 * With mGPSCountEachRecord 3, the first fix inserts a row with total 1, the next two update it
	 * up to total 3, and the fourth starts a new row; altitudes 12.5 then 13.0 are stored as
	 * "12.5|13.0".
	 */
	public synchronized boolean putGPS(GPSLocation location) {
		if (location == null) {
			return false;
		}
		if (current != null && (Integer) current.get("total") < DataCollectorConfig.mGPSCountEachRecord) {
			current.put("time", current.get("time") + "|" + location.getTime());
			current.put("altitude", current.get("altitude") + "|" + location.getAltitude());
			current.put("latitude", current.get("latitude") + "|" + location.getLatitude());
			current.put("longitude", current.get("longitude") + "|" + location.getLongitude());
			current.put("total", (Integer) current.get("total") + 1);
			// _id is not in FIELD_NAMES, so values() leaves it out of the written columns, while
			// update uses it as the where key that hits only this row.
			current.put("_id", currentId);
			// If no row is changed, control falls through and the fix starts a row of its own.
			if (update(current, new String[] { "_id" }) > 0) {
				return true;
			}
		}
		current = new HashMap<String, Object>();
		current.put("time", location.getTime());
		current.put("altitude", String.valueOf(location.getAltitude()));
		current.put("latitude", String.valueOf(location.getLatitude()));
		current.put("longitude", String.valueOf(location.getLongitude()));
		current.put("total", 1);
		currentId = insert(current);
		if (currentId < 0) {
			current = null;
			return false;
		}
		// Only new rows count. submitDataCache only logs the cached rows and leaves the count as
		// it is, so every further new row at or above mDBUpNum calls it again.
		AppGlobal.setDBRecordCount(AppGlobal.getDBRecordCount() + 1);
		if (AppGlobal.getDBRecordCount() >= DataCollectorConfig.mDBUpNum) {
			PADataAgent.submitDataCache();
		}
		return true;
	}

	/**
	 * Every field comes back as a string, total included; null when the query fails.
	 */
	public ArrayList<HashMap<String, Object>> queryGPS() {
		Cursor c = query("select * from " + TABLE_NAME, null);
		if (c == null) {
			return null;
		}
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		while (c.moveToNext()) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			for (String name : FIELD_NAMES) {
				row.put(name, c.getString(c.getColumnIndexOrThrow(name)));
			}
			list.add(row);
		}
		c.close();
		return list;
	}
}
