package com.pingan.core.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * One table of the data collector's cache: its own database file (pa_data_TABLE.db) with an _id key
 * and the given fields. After each insert the handler, when there is one, gets a message (what = the
 * new row id, obj = the table name).
 */
public class DataCacheDB extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	protected final String tableName;
	protected final String[] fieldNames;
	protected final String[] fieldTypes;
	protected final Handler handler;

	public DataCacheDB(Context context, String tableName, String[] fieldNames, String[] fieldTypes, Handler handler) {
		super(context, "pa_data_" + tableName + ".db", null, VERSION);
		this.tableName = tableName;
		this.fieldNames = fieldNames;
		this.fieldTypes = fieldTypes;
		this.handler = handler;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("create table if not exists ").append(tableName)
				.append("(_id integer PRIMARY KEY AUTOINCREMENT");
		for (int i = 0; i < fieldNames.length; i++) {
			sql.append(", ").append(fieldNames[i]).append(' ').append(fieldTypes[i]);
		}
		db.execSQL(sql.append(')').toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + tableName);
		onCreate(db);
	}

	public synchronized Cursor query(String sql, String[] args) {
		try {
			return getReadableDatabase().rawQuery(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Inserts the known fields of the row; returns the new row id, -1 on failure. */
	public synchronized long insert(HashMap<String, Object> row) {
		long id;
		try {
			id = getWritableDatabase().insert(tableName, null, values(row));
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		if (handler != null && id >= 0) {
			handler.obtainMessage((int) id, tableName).sendToTarget();
		}
		return id;
	}

	/** Updates the row(s) whose whereKeys fields equal the row's values; returns the rows changed. */
	public synchronized int update(HashMap<String, Object> row, String[] whereKeys) {
		StringBuilder where = new StringBuilder();
		String[] args = new String[whereKeys.length];
		for (int i = 0; i < whereKeys.length; i++) {
			where.append(i == 0 ? "" : " and ").append(whereKeys[i]).append("=?");
			args[i] = String.valueOf(row.get(whereKeys[i]));
		}
		try {
			return getWritableDatabase().update(tableName, values(row), where.toString(), args);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	private ContentValues values(HashMap<String, Object> row) {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, Object> entry : row.entrySet()) {
			for (String name : fieldNames) {
				if (name.equals(entry.getKey())) {
					values.put(name, entry.getValue() == null ? null : entry.getValue().toString());
				}
			}
		}
		return values;
	}
}
