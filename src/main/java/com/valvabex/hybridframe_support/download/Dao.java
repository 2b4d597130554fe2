/*
 * A single shared SQLite helper over hf_download.db that keeps one row per download segment:
 * thread id, byte range, bytes done and url. isHasInfors tells whether a url has no rows yet.
 * saveInfos records segments, getInfos reads them back, updataInfos overwrites one segment's done
 * count, and delete drops all rows of a url. Every method is synchronized on the one instance, so
 * reads and writes never overlap.
 */
package com.valvabex.hybridframe_support.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the parts of unfinished downloads (table download_info), so a download goes on where it
 * stopped.
 */
public class Dao extends SQLiteOpenHelper {
	private static Dao dao;

	private Dao(Context context) {
		super(context, "hf_download.db", null, 1);
	}

	public static synchronized Dao getDao(Context context) {
		if (dao == null) {
			dao = new Dao(context.getApplicationContext());
		}
		return dao;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, "
				+ "start_pos integer, end_pos integer, compelete_size integer, url char)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** True when nothing is kept for url, that is, its download starts from the beginning. */
	public synchronized boolean isHasInfors(String url) {
		// count(*) returns exactly one row even when nothing matches, so column 0 can be read
		// right after moveToFirst.
		Cursor cursor = getReadableDatabase().rawQuery("select count(*) from download_info where url=?", new String[] { url });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	public synchronized void saveInfos(List<DownloadInfo> infos) {
		SQLiteDatabase db = getWritableDatabase();
		// Each insert commits on its own, with no transaction. Nothing here removes rows already
		// stored for the url, so saving segments for the same url twice keeps both sets.
		for (DownloadInfo info : infos) {
			ContentValues values = new ContentValues();
			values.put("thread_id", info.getThreadId());
			values.put("start_pos", info.getStartPos());
			values.put("end_pos", info.getEndPos());
			values.put("compelete_size", info.getCompeleteSize());
			values.put("url", info.getUrl());
			db.insert("download_info", null, values);
		}
	}

	public synchronized List<DownloadInfo> getInfos(String url) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"select thread_id, start_pos, end_pos, compelete_size, url from download_info where url=?", new String[] { url });
		// There is no ORDER BY, so the list comes in whatever order SQLite returns; thread_id is
		// what tells the segments apart.
		while (cursor.moveToNext()) {
			list.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
		}
		cursor.close();
		return list;
	}

	public synchronized void updataInfos(int threadId, int compeleteSize, String url) {
		ContentValues values = new ContentValues();
		values.put("compelete_size", compeleteSize);
		// Only compelete_size changes, and it is replaced, not added to: pass the running total,
		// for example 4096 after two 2048-byte chunks.
		getWritableDatabase().update("download_info", values, "thread_id=? and url=?", new String[] { String.valueOf(threadId), url });
	}

	public synchronized void delete(String url) {
		// Removes every segment of url at once, after which isHasInfors reports true for it again.
		getWritableDatabase().delete("download_info", "url=?", new String[] { url });
	}
}
