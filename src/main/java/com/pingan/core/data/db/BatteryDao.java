/*
 * Stores battery samples in the battery table by folding consecutive readings into one row. The
 * power and status strings grow with "|" separators, and total counts the samples in the row until
 * it reaches DataCollectorConfig.mBatteryCountEachRecord; after that a new row starts. A static
 * in-memory copy of the current row, seeded once from the row with the highest _id, avoids
 * re-reading the table for every sample. Each new row bumps the global record counter, which may
 * trigger PADataAgent.submitDataCache.
 */
package com.pingan.core.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.pingan.core.data.AppGlobal;
import com.pingan.core.data.DataCollectorConfig;
import com.pingan.core.data.PADataAgent;
import com.pingan.core.data.entity.BatteryInfo;
import com.pingan.core.data.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

public class BatteryDao extends DataCacheDB{
	
	private static final String TAG = BatteryDao.class.getSimpleName();
	
	public static final String TABLE_NAME="battery";
	/**
	 * readCursor also reads an _id column, which this list does not declare.
	 */
	public static final String [] FIELD_NAMES={"power",
		"status",
		"total",
		};
	public static final String [] FIELD_TYPES={"TEXT",  
		"TEXT",
		"INTEGER",
		};
	
	/**
	 * Static, so it is shared by every instance: the row currently being appended to, or null
	 * until the first putBattery call.
	 */
	private static HashMap<String, Object> batteryInfo = null;
	/**
	 * Id of the current row. It holds the insert result cast to int, or the _id read from the
	 * table, and is written back as _id for the next update.
	 */
	private static int lastRows = 0;

	
	public BatteryDao(Context context,Handler handler) {
		super(context, TABLE_NAME,FIELD_NAMES, FIELD_TYPES,handler);
	}
	
	private HashMap<String,Object> readCursor(Cursor c){
		 HashMap<String,Object> map = new HashMap<String,Object>();
		 map.put("_id", c.getInt(c.getColumnIndexOrThrow("_id")));
		 map.put("power", c.getString(c.getColumnIndexOrThrow("power")));
		 map.put("status", c.getString(c.getColumnIndexOrThrow("status")));
		 map.put("total", c.getInt(c.getColumnIndexOrThrow("total")));
		 return map;
	}
	
	/**
	 * Called only after a successful insert, never after an update. For example, with mDBUpNum 50,
	 * the counter going from 49 to 50 triggers a submit.
	 */
	public void addRecord() {
		AppLog.d(TAG,"putaddRecord--bttery-"+AppGlobal.getDBRecordCount());
		AppGlobal.setDBRecordCount(AppGlobal.getDBRecordCount()+1);
		if(AppGlobal.getDBRecordCount()>=DataCollectorConfig.mDBUpNum) {
			//如果达到上传数量阀值，提交
			AppLog.d(TAG,"putsubmitDataCache+battery"+AppGlobal.getDBRecordCount());
			PADataAgent.submitDataCache();
		}

	}
	
	public HashMap<String,Object> getLastBattery(){
		HashMap<String,Object> record = null;
		// The subquery selects the single row with the largest _id.
		String sql = "select * from "+TABLE_NAME + " where _id =(select max(_id) from "+TABLE_NAME+")";
		Cursor c = query(sql, null);
		if ( c != null){
			 c.moveToFirst();
			 // The loop body runs at most once; on an empty cursor isAfterLast is already true, so
			 // the method returns null.
			 while (!c.isAfterLast()){
				 record = readCursor(c);
				 break;
			 }
			 c.close();
		}
		return record;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}



	/**
	 * Returns false for null input or a failed insert (a negative id), and true otherwise,
	 * including after a successful update.
	 */
	public synchronized boolean putBattery(BatteryInfo batteryinfo){
		boolean flag = true;
		if(batteryinfo == null){
			flag = false;
			AppLog.w(TAG, "BatteryInfo is null");
		}else{
			// First call with no cached row: seed the cache from the table, or insert a fresh row
			// if the table is empty.
			if(batteryInfo == null){
				batteryInfo = getLastBattery();
				if(batteryInfo == null){
					batteryInfo = new HashMap<String, Object>();
					batteryInfo.put("power", (int)batteryinfo.getBatteryPower()+"%");
					batteryInfo.put("status", BatteryInfo.getStatusName(batteryinfo.getStatus()));
					batteryInfo.put("total", 1);
					lastRows = (int)insert(batteryInfo);
					AppLog.d(TAG,"putBattery --1-"+lastRows);
					if (lastRows >= 0){
						addRecord();
						flag = true;
					}else{
						flag = false;
					}
				}else{
					// With mBatteryCountEachRecord 10, a row holding 10 samples starts a new row.
					// One holding 3 becomes power "80%|79%"-style text and total 4.
					int total = (Integer)batteryInfo.get("total");
					if(total >= DataCollectorConfig.mBatteryCountEachRecord){
						batteryInfo.clear();
						batteryInfo.put("power", (int)batteryinfo.getBatteryPower()+"%");
						batteryInfo.put("status", BatteryInfo.getStatusName(batteryinfo.getStatus()));
						batteryInfo.put("total", 1);
						lastRows = (int)insert(batteryInfo);
						AppLog.d(TAG,"putBattery --2-"+lastRows);
						if (lastRows >= 0){
							addRecord();
							flag = true;
						}else{
							flag = false;
						}
					}else{
						batteryInfo.put("power", batteryInfo.get("power")+"|"+(int)batteryinfo.getBatteryPower()+"%");
						batteryInfo.put("status", batteryInfo.get("status")+"|"+BatteryInfo.getStatusName(batteryinfo.getStatus()));
						batteryInfo.put("total", total+1);
						// The row read from the table carries its own _id. Storing it in lastRows
						// lets later calls on the cached map update the same row.
						lastRows = (Integer)batteryInfo.get("_id");
						batteryInfo.put("_id", lastRows);
						int a = update(batteryInfo, new String[]{"_id"});
						AppLog.d(TAG,"putBattery --3-"+lastRows);
						// If no row matched the _id, the sample starts a fresh row instead, and
						// the cache is reset to that row.
						if(a <= 0){
							batteryInfo.clear();
							batteryInfo.put("power", (int)batteryinfo.getBatteryPower()+"%");
							batteryInfo.put("status", BatteryInfo.getStatusName(batteryinfo.getStatus()));
							batteryInfo.put("total", 1);
							lastRows = (int) insert(batteryInfo);
							AppLog.d(TAG,"putBattery --4-"+lastRows);
							if (lastRows >= 0){
								addRecord();
								flag = true;
							}else{
								flag = false;
							}
						}
					}
				}
			}else{
				// Cached path: it relies on lastRows still naming the row the cache mirrors.
				int total = (Integer)batteryInfo.get("total");
				if(total >= DataCollectorConfig.mBatteryCountEachRecord){
					batteryInfo.clear();
					batteryInfo.put("power", (int)batteryinfo.getBatteryPower()+"%");
					batteryInfo.put("status", BatteryInfo.getStatusName(batteryinfo.getStatus()));
					batteryInfo.put("total", 1);
					lastRows = (int) insert(batteryInfo);
					AppLog.d(TAG,"putBattery --5-"+lastRows);
					if (lastRows >= 0){
						addRecord();
						flag = true;
					}else{
						flag = false;
					}
				}else{
					batteryInfo.put("power", batteryInfo.get("power")+"|"+(int)batteryinfo.getBatteryPower()+"%");
					batteryInfo.put("status", batteryInfo.get("status")+"|"+BatteryInfo.getStatusName(batteryinfo.getStatus()));
					batteryInfo.put("total", total+1);
					// After an insert the cached map has no _id, so the id returned by insert is
					// supplied here.
					batteryInfo.put("_id", lastRows);
					int a = update(batteryInfo, new String[]{"_id"});
					AppLog.d(TAG,"putBattery --6-"+ lastRows);
					if(a <= 0){
						batteryInfo.clear();
						batteryInfo.put("power", (int)batteryinfo.getBatteryPower()+"%");
						batteryInfo.put("status", BatteryInfo.getStatusName(batteryinfo.getStatus()));
						batteryInfo.put("total", 1);
						lastRows = (int) insert(batteryInfo);
						AppLog.d(TAG,"putBattery --7-"+lastRows);
						if (lastRows >= 0){
							addRecord();
							flag = true;
						}else{
							flag = false;
						}
					}
				}
			}
		}
		return flag;
	}


	/**
	 * Returns null if query gives no cursor, or an empty list when the table has no rows.
	 */
	public ArrayList<HashMap<String,Object>> queryBattery(){
		 ArrayList<HashMap<String,Object>> list = null;
		 String sql = "select * from "+TABLE_NAME;
		 Cursor c = query(sql, null);
		 if ( c != null){
			list = new ArrayList<HashMap<String,Object>>();
			 c.moveToFirst();
			 while (!c.isAfterLast()){
				 list.add(readCursor(c));
				 c.moveToNext();
			 }
			 c.close();
		 }
		 return list;
	}
}
