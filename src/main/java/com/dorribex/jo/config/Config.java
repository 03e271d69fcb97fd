/*
 * Loads key-value settings once from a bundled asset into a static map and serves lookups from it.
 * load reads the asset as a JSON array of DES-encrypted chunks, decrypts each with the key in
 * keyBuilder, joins them, URL-decodes the text and stores each value of the resulting JSON object
 * as a string. If any step throws, it parses the raw asset as plain JSON instead.
 */
package com.dorribex.jo.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.util.DesUtils;
import com.s1.lib.util.StreamUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Config {
	private static Map<String, Object> configMap = new HashMap<String, Object>();

	/**
	 * 配置键值builder
	 */
	private static StringBuilder keyBuilder = new StringBuilder();

	static {
		// DES key used to decrypt the bundled config file
		keyBuilder.append("DES_KEY_PLACEHOLDER");
	}

	public static void load(Context context) {
		// Only an empty map triggers loading, so after a failed or empty read the next call tries
		// again, while a read that stored any key is not repeated.
		if (configMap == null || configMap.isEmpty()) {
			String content = "";
			try {
				content = StreamUtils.readString(context.getAssets().open(
						"dorribex/jo_config.txt"));
				if (!TextUtils.isEmpty(content)) {
					JSONArray array = new JSONArray(content);
					int length = array.length();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < length; i++) {
						String item = array.getString(i);
						sb.append(DesUtils.decrypt(
								keyBuilder
										.toString(),
								item));
					}
					// Decoding runs after all chunks are joined, so a percent escape split across
					// two chunks still decodes.
					String decoded = URLDecoder.decode(sb.toString(), "utf-8");
					if (SdkConfig.DEBUG) {
						Log.i("DES", "jo_config.txt content:" + decoded);
					}
					JSONObject object = new JSONObject(decoded);
					Iterator<String> iterator = object.keys();
					Map<String, Object> map = configMap;
					while (iterator.hasNext()) {
						String key = iterator.next();
						map.put(key, object.getString(key));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// fall back to reading the file as plain JSON
				try {
					// If the asset could not be read, content is still empty, this parse fails too
					// and the map stays empty.
					JSONObject object = new JSONObject(content);
					Iterator<String> iterator = object.keys();
					Map<String, Object> map = configMap;
					while (iterator.hasNext()) {
						String key = iterator.next();
						map.put(key, object.getString(key));
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null for any key that load never stored.
	 */
	public static Object get(String key) {
		return (configMap == null ? null : configMap.get(key));
	}

	private static String getString(String key) {
		return (configMap == null ? null : String.valueOf(configMap.get(key)));
	}
}
