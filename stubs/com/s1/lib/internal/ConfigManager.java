// Stand-in for the SDK base library's (com.s1.lib) SDK settings; the values are placeholders.
package com.s1.lib.internal;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
	private static final ConfigManager instance = new ConfigManager();
	private final Map<String, Object> values = new HashMap<String, Object>();

	private ConfigManager() {
		values.put("intouch_app_id", "YOUR_INTOUCH_APP_ID");
		values.put("intouch_app_key", "YOUR_INTOUCH_APP_KEY");
		values.put("channel", "YOUR_CHANNEL");
	}

	public static ConfigManager getInstance() {
		return instance;
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}
}
