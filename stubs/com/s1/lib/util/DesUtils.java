// Stand-in for the SDK base library's (com.s1.lib) DES helper. The text it would decrypt hides
// settings on purpose, so this is no working decoder: it refuses.
package com.s1.lib.util;

public class DesUtils {
	public static String decrypt(String key, String data) {
		throw new UnsupportedOperationException("DES decryption is not available");
	}
}
