// Stand-in for the SDK base library's (com.s1.lib) log switch and server mode.
package com.s1.lib.config;

public class a {
	/** log switch */
	public static boolean a = false;

	public static int mode;

	public static void b(int m) {
		mode = m;
	}
}
