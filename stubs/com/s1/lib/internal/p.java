// Stand-in for the SDK base library's (com.s1.lib) server request callback.
package com.s1.lib.internal;

public interface p {
	/** the reply body */
	void a(Object result);

	void a(ServerError error);
}
