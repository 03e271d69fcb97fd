// Stand-in for the SDK base library's (com.s1.lib) region store: region (continent code) and
// the secure server URL, kept in preferences.
package com.s1.lib.config;

import android.content.Context;
import android.content.SharedPreferences;

public class c {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("s1_region", Context.MODE_PRIVATE);
	}

	/** Stores the region; its servers are the SDK's servers (see SdkConfig.SERVER). */
	public static void a(String region, Context context) {
		prefs(context).edit().putString("continent_code", region).putString("secure_url", SdkConfig.SERVER).commit();
	}

	/** the stored secure URL, empty before a region is stored */
	public static String a(Context context) {
		return a(context, "secure_url");
	}

	public static String a(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/** the stored continent code */
	public static String b(Context context) {
		return a(context, "continent_code");
	}
}
