package com.pingan.core.data;

/**
 * Settings of the data collector, set by the application before PADataAgent.init.
 */
public class DataCollectorConfig {
	/** Time between two battery readings, ms. */
	public static long mBatteryCollectFrequency = 120000;
	/** Battery readings kept in one row. */
	public static int mBatteryCountEachRecord = 3;
	/** Rows in the cache at which it is handed on (PADataAgent.submitDataCache). */
	public static int mDBUpNum = 10;
	/** Location fixes kept in one row. */
	public static int mGPSCountEachRecord = 3;
	public static boolean mCollectBatteryEnable = true;
}
