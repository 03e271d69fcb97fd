// Stand-in for the channel SDK host's (com.ixlavik.single.pack) pay result listener.
package com.ixlavik.single.pack.notifier;

import com.ixlavik.single.pack.entity.PayResult;

public interface PayResultListener {
	void onPayNotify(PayResult result);
}
