package com.dorribex.jo.intoch;

import com.ixlavik.single.pack.notifier.ExitListener;
import com.sdk.commplatform.CallbackListener;

/**
 * Invoked when the user declines to exit. It only forwards onCanceled and leaves Commplatform
 * running.
 */
final class ExitCancelCallback extends CallbackListener {
	ExitCancelCallback(InTouch plugin, ExitListener exitListener) {
		this.touch = plugin;
		this.listener = exitListener;
	}

	InTouch touch;
	ExitListener listener;

	@Override
	public final void callback(int paramInt, Object paramObject) {
		if (listener != null) {
			listener.onCanceled();
		}
	}

	private void notifyCanceled() {
		if (listener != null) {
			listener.onCanceled();
		}
	}


}
