package com.dorribex.jo.intoch;

import android.app.Activity;

import com.ixlavik.single.pack.notifier.ExitListener;
import com.sdk.commplatform.CallbackListener;

/**
 * Invoked when the user declines to exit. It registers the network receiver that exit removed
 * again, forwards onCanceled and leaves Commplatform running.
 */
final class ExitCancelCallback extends CallbackListener {
	ExitCancelCallback(InTouch plugin, ExitListener exitListener, Activity activity) {
		this.touch = plugin;
		this.listener = exitListener;
		this.activity = activity;
	}

	InTouch touch;
	ExitListener listener;
	Activity activity;

	@Override
	public final void callback(int code, Object result) {
		touch.registerNetworkReceiver(activity);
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
