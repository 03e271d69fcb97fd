// Stand-in for the SDK base library's (com.s1.lib) settings reader: SDK settings and the channel.
package com.s1.lib.internal;

import android.content.Context;

public class bb {
	private static final bb instance = new bb();

	public static bb a() {
		return instance;
	}

	public static bb a(Context context) {
		return instance;
	}

	public String d(String key) {
		return ConfigManager.getInstance().getString(key);
	}

	/** the channel */
	public String l() {
		return d("channel");
	}
}
