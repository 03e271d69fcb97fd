package com.dorribex.jo.intoch;

import com.ixlavik.single.pack.notifier.ExitListener;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.Commplatform;

/**
 * Invoked when the user confirms exit.
 */
final class ExitConfirmCallback extends CallbackListener {
	ExitConfirmCallback(InTouch plugin, ExitListener exit) {
		this.touch = plugin;
		this.listener = exit;
	}

	InTouch touch;
	ExitListener listener;

	@Override
	public final void callback(int paramInt, Object paramObject) {
		// destroy runs before the listener, so the listener sees Commplatform already torn down.
		Commplatform.getInstance().destroy();
		if (listener != null) {
			listener.onConfirmed();
		}
	}

	private void notifyConfirmed() {
		Commplatform.getInstance().destroy();
		if (listener != null) {
			listener.onConfirmed();
		}
	}
}
