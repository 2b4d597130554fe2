/*
 * Reads two classpath properties files into one configuration: ModelConfig picks the model name,
 * then HybridframeConfig uses that name to choose the model-specific URLs and app id map, which
 * the getters expose. Each new instance reloads both files.
 */
package com.valvabex.hybridframe_support;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class ConfigManager {
	public static final String CONFIG_INFOFILE = "hybridframe.properties";
	public static final String CONFIG_MODELFILE = "config.properties";
	public final static String KEY_MODEL = "hybridframemodel";
	public final static String MODELDEF = "STG2";
	
	/**
	 * Field initializers run in textual order, so model is set before hybridframeConfig reads
	 * model.model on the next line.
	 */
	ModelConfig model = new ModelConfig(this);
	HybridframeConfig hybridframeConfig = new HybridframeConfig(this, model.model);	
	
	ConfigManager(){
		
	}
	
	static Properties loadProperties(final String file) {
		Properties properties = new Properties();
		try (InputStream in = OverController.class.getClassLoader().getResourceAsStream(file)) {
			properties.load(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return properties;
	}
	
	public Map<String,String> getAppIds(){
		return hybridframeConfig.appIds;
	}
	
	public String getAppListUrl(){
		return hybridframeConfig.appList;
	}
	
	public String getAppModel(){
		return model.model;
	}
	
	public String getUrlBase(){
		return hybridframeConfig.urlBase;
	}

}
