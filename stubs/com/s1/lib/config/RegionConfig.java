// Stand-in for the SDK base library's (com.s1.lib) region lookup.
package com.s1.lib.config;

import android.content.Context;

public class RegionConfig {
	/** the stored continent code, empty before one is stored */
	public static String getRegion(Context context) {
		return c.b(context);
	}
}
