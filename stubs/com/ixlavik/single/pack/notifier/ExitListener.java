// Stand-in for the channel SDK host's (com.ixlavik.single.pack) exit dialog listener.
package com.ixlavik.single.pack.notifier;

public interface ExitListener {
	void onCanceled();

	void onConfirmed();
}
