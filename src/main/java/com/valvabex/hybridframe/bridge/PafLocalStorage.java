/*
 * Keeps one SQLite store per app id and caches it in a static map, so every caller with the same
 * id shares one helper and one database. Items live in a single table with a unique item_key.
 * setItem replaces on conflict, a missing item reads as "", and key(index) walks the rows in _id
 * order. Every data method is synchronized on the instance, so calls for one app id run one at a
 * time.
 */
package com.valvabex.hybridframe.bridge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * An app's lasting key-value storage: one database per app id (named after it), table storage.
 * key(index) gives the name of the index-th item, "" when there is none; a missing item reads as "".
 */
public class PafLocalStorage extends SQLiteOpenHelper {
	private static final HashMap<String, PafLocalStorage> instances = new HashMap<String, PafLocalStorage>();

	private PafLocalStorage(Context context, String appId) {
		super(context, appId, null, 1);
	}

	public static synchronized PafLocalStorage getInstance(String appId, Context context) {
		PafLocalStorage storage = instances.get(appId);
		if (storage == null) {
			// The application context is kept rather than the caller's, because the helper lives
			// on in the static map beyond any one screen.
			storage = new PafLocalStorage(context.getApplicationContext(), appId);
			instances.put(appId, storage);
		}
		return storage;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table storage(_id integer PRIMARY KEY AUTOINCREMENT, item_key text unique, item_value text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized String getItem(String key) {
		Cursor c = getReadableDatabase().rawQuery("select item_value from storage where item_key=?", new String[] { key });
		String value = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		// A value stored as SQL null also reads as "".
		return value == null ? "" : value;
	}

	public synchronized void setItem(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("item_key", key);
		values.put("item_value", value);
		// CONFLICT_REPLACE deletes the old row for the same item_key and inserts a new one with a
		// fresh _id, so setting a key again moves it to the end of key()'s order.
		getWritableDatabase().insertWithOnConflict("storage", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void removeItem(String key) {
		getWritableDatabase().delete("storage", "item_key=?", new String[] { key });
	}

	public synchronized void clear() {
		getWritableDatabase().delete("storage", null, null);
	}

	public synchronized String key(String index) {
		int i;
		try {
			i = Integer.parseInt(index);
		} catch (NumberFormatException e) {
			// A non-numeric index gives "".
			return "";
		}
		// With i = 2 the query skips two rows in _id order and returns the third key, or "" when
		// there are fewer rows.
		Cursor c = getReadableDatabase().rawQuery("select item_key from storage order by _id limit 1 offset ?",
				new String[] { String.valueOf(i) });
		String key = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return key;
	}
}
