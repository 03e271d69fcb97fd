// Stand-in for the SDK base library's (com.s1.lib) debug log switch.
package com.s1.lib.config;

public class DebugConfig {
	public static boolean debug = false;
}
