package com.ck.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's developer config: string keys and values read from the assets file by
 * ComponentFactory. A missing key reads as "" so that URLs can be handed on unchecked.
 */
public class SDKConfigData {

	private final Map<String, String> configs;

	public SDKConfigData(Map<String, String> configs) {
		// A null map becomes an empty one, so lookups never meet null.
		this.configs = configs == null ? new HashMap<String, String>() : configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getString(String key) {
		String value = configs.get(key);
		return value == null ? "" : value;
	}

	public int getInt(String key) {
		try {
			// Surrounding spaces are trimmed, so " 12 " gives 12.
			return Integer.parseInt(getString(key).trim());
		} catch (NumberFormatException e) {
			// A missing, empty or non-numeric value gives 0.
			return 0;
		}
	}
}
