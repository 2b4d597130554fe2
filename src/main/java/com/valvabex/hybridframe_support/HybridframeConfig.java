/*
 * Builds the URL base, app list URL and app id map from hybridframe.properties, choosing the key
 * set by model name and swapping the shipped host for an override when one is set.
 */
package com.valvabex.hybridframe_support;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

class HybridframeConfig {	
	public final static String KEY_APPLISTURL = "applisturl";
	public final static String KEY_APPIDLIST = "appidlist";
	public final static String KEY_URLBASE = "urlbase";
	/** Host of the addresses in hybridframe.properties. */
	final static String HOST = "https://hf.paycashier.example";
	
	String urlBase, appList;
	Map<String, String> appIds;
	
	final ConfigManager configManager;
	
	HybridframeConfig(final ConfigManager configManager, final String model){
		this.configManager = configManager;
		appIds = new HashMap<String, String>();
		Properties properties = ConfigManager.loadProperties(ConfigManager.CONFIG_INFOFILE);
		String temp ="";
		// A model such as STG2 selects suffixed keys like urlbaseSTG2, while an empty or null
		// model uses the plain keys.
		if(TextUtils.isEmpty(model)){
			urlBase = properties.getProperty(KEY_URLBASE);
			appList = properties.getProperty(KEY_APPLISTURL);
			temp = properties.getProperty(KEY_APPIDLIST);
		}else{
			urlBase = properties.getProperty(KEY_URLBASE + model);
			appList = properties.getProperty(KEY_APPLISTURL + model);
			temp = properties.getProperty(KEY_APPIDLIST + model);
		}
		// The shipped host can be pointed elsewhere (system property hybridframe.host).
		String host = System.getProperty("hybridframe.host", HOST);
		urlBase = urlBase.replace(HOST, host);
		appList = appList.replace(HOST, host);
		initAppIds(temp);
	}
	
	
	private void initAppIds(final String temp){
		// The list holds comma-separated id:name pairs, so "a:x,b:y" maps a to x and b to y; a
		// repeated id keeps its last name, and text after a second colon is dropped.
		String[] appid_name = temp.split(",");
		for (String appid : appid_name) {
			appIds.put(appid.split(":")[0], appid.split(":")[1]);
		}	
	}
	

	
}
