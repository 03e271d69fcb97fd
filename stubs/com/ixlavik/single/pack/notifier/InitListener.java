// Stand-in for the channel SDK host's (com.ixlavik.single.pack) plugin init listener.
package com.ixlavik.single.pack.notifier;

public interface InitListener {
	void onSuccess();

	void onFailed(int errorCode, String message);
}
