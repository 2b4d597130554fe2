/*
 * Reads the model name from config.properties under the key hybridframemodel, falling back to STG2
 * when the key is absent.
 */
package com.valvabex.hybridframe_support;

import java.util.Properties;

class ModelConfig {	
	String model;
	
	final ConfigManager configManager;
	
	ModelConfig(final ConfigManager configManager){
		this.configManager = configManager;
		Properties properties = ConfigManager.loadProperties(ConfigManager.CONFIG_MODELFILE);
		model = properties.getProperty(ConfigManager.KEY_MODEL, ConfigManager.MODELDEF);
	}
	
}
