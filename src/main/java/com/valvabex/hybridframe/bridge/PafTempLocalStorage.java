package com.valvabex.hybridframe.bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * An app window's storage that lives as long as the window (the page's sessionStorage-like store).
 * key(index) gives the name of the index-th item, "" when there is none.
 */
public class PafTempLocalStorage {
	private final LinkedHashMap<String, String> items = new LinkedHashMap<String, String>();

	public synchronized String getItem(String key) {
		String value = items.get(key);
		return value == null ? "" : value;
	}

	public synchronized void setItem(String key, String value) {
		items.put(key, value);
	}

	public synchronized void removeItem(String key) {
		items.remove(key);
	}

	public synchronized void clear() {
		items.clear();
	}

	public synchronized String key(String index) {
		try {
			return new ArrayList<String>(items.keySet()).get(Integer.parseInt(index));
		} catch (RuntimeException e) {
			return "";
		}
	}
}
