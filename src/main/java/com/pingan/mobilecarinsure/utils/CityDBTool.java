/*
 * Opens or creates the database file and parses the asset as one JSON object. For each key of its
 * "columns" object, it builds a table of that name with an autoincrement id plus one TEXT column
 * per listed name, then copies the array of rows under the same key into it. Each table is filled
 * in its own transaction, so a failure part way rolls back only the table being filled. Tables
 * done earlier keep their rows, and any exception is logged and ends the run.
 */
package com.pingan.mobilecarinsure.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Writes the city data of the asset "city.json" into the tables city and province_city of the
 * database zzb.db, once: tables that already hold rows are left as they are.
 */
public class CityDBTool {
	public static final String DB_NAME = "zzb.db";
	private static final String TAG = CityDBTool.class.getName();

	/**
	 * Synchronized on the instance, so two calls can overlap only when they are made on different
	 * CityDBTool objects.
	 */
	public synchronized void writeDBFile(Context context) {
		File file = context.getDatabasePath(DB_NAME);
		// The databases directory may not exist before the app's first database, and
		// openOrCreateDatabase on a File needs it.
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			JSONObject data = new JSONObject(readAsset(context, "city.json"));
			JSONObject columns = data.getJSONObject("columns");
			Iterator<String> tables = columns.keys();
			while (tables.hasNext()) {
				String table = tables.next();
				fill(db, table, columns.getJSONArray(table), data.getJSONArray(table));
			}
		} catch (Exception e) {
			Log.e(TAG, "city data not written", e);
		} finally {
			// Closed in finally, so a parse or SQL failure still releases the database.
			db.close();
		}
	}

	/**
	 * Example: columns ["name","code"] for table city gives CREATE TABLE IF NOT EXISTS city (id
	 * INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, code TEXT). Table and column names go into the
	 * SQL text as given.
	 */
	private void fill(SQLiteDatabase db, String table, JSONArray columns, JSONArray rows) throws Exception {
		StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (int i = 0; i < columns.length(); i++) {
			ddl.append(", ").append(columns.getString(i)).append(" TEXT");
		}
		db.execSQL(ddl.append(")").toString());
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		// An empty cursor counts as zero rows.
		long count = cursor.moveToFirst() ? cursor.getLong(0) : 0;
		cursor.close();
		if (count > 0) {
			return;
		}
		db.beginTransaction();
		try {
			for (int r = 0; r < rows.length(); r++) {
				JSONArray row = rows.getJSONArray(r);
				ContentValues values = new ContentValues();
				for (int i = 0; i < columns.length(); i++) {
					// Values are matched by position: element i of a row goes to column i. A row
					// shorter than the column list throws, so the transaction ends without being
					// marked successful and this table's inserts are rolled back.
					values.put(columns.getString(i), row.getString(i));
				}
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static String readAsset(Context context, String name) throws Exception {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// The whole asset is gathered in memory in 4096-byte chunks before it is decoded as
			// UTF-8, so a multibyte character split across two chunks still decodes whole.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
