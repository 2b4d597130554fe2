/*
 * Holds one lazily created, process-wide instance that owns a GPSDao and a BatteryDao, both built
 * from the application context and the static handler. setHandler must run before the first
 * getInstance call, because each DAO receives the handler only once, when it is constructed.
 */
package com.pingan.core.data.db;

import android.content.Context;
import android.os.Handler;

import com.pingan.core.data.AppGlobal;

/**
 * control db cache
 * @ClassName: DataCacheDBController 
 */
public class DataCacheDBController {

	private BatteryDao mBatteryDao;
	private GPSDao mGPSDao;
	
	private DataCacheDBController() {
		
		Context ctx = AppGlobal.getApplicationContext();
		
		mGPSDao = new GPSDao(ctx, sHandler);
		
		mBatteryDao = new BatteryDao(ctx, sHandler);
		
	}
	
	public static DataCacheDBController getInstance() {
		if (sInstance == null) {
			
			// Double-checked locking: sInstance is volatile, so other threads see only a fully
			// built instance.
			synchronized (DataCacheDBController.class) {
				
				if (sInstance == null) {
					sInstance = new DataCacheDBController();
				}
			}
			
		}
		return sInstance;
	}
	
	
	private static volatile DataCacheDBController sInstance;
	private static Handler sHandler;
	
	public static void setHandler(Handler handler){
		sHandler = handler;
	}
	
	public BatteryDao getBatteryDao() {
		return mBatteryDao;
	}

	public GPSDao getGPSDao() {
		return mGPSDao;
	}
	
}
