// Stand-in for the SDK base library's (com.s1.lib) settings: debug flag and where its servers are.
package com.s1.lib.config;

public class SdkConfig {
	public static boolean DEBUG = false;

	/** Every server of the SDK (the region server included) is reached here: this machine. */
	public static String SERVER = System.getProperty("s1.server", "http://localhost:8080");
}
