// Stand-in for the statistics SDK's (com.dsstate.v2) settings: its server mode.
package com.dsstate.v2.config;

import android.content.Context;

public class SDKConfig {
	public static int mode;

	public static void initMode(Context context, int m) {
		mode = m;
	}
}
