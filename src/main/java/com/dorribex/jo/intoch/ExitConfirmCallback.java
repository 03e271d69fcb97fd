/*
 * InTouch.exit passes this as the confirm callback. callback destroys the shared Commplatform
 * instance before it calls onConfirmed on a non-null listener, so the listener runs after the
 * platform is torn down.
 */
package com.dorribex.jo.intoch;

import com.ixlavik.single.pack.notifier.ExitListener;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.Commplatform;

final class ExitConfirmCallback extends CallbackListener {
	ExitConfirmCallback(InTouch plugin, ExitListener listener) {
		this.touch = plugin;
		this.listener = listener;
	}

	InTouch touch;
	ExitListener listener;

	@Override
	public final void callback(int code, Object result) {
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
