// Stand-in for the channel SDK host's (com.ixlavik.single.pack) function-result listener.
package com.ixlavik.single.pack.notifier;

public interface Notifier {
	void onNotify(String result);

	void onError(int code, String message);
}
