/*
 * Receives the Commplatform init result for InTouch.initPlatform. On code 0, the listener's
 * onSuccess runs before the static InTouch.initialized flag is set, and then products are queried
 * with no notifier. Any other code calls onFailed with -1 and clears the flag.
 */
package com.dorribex.jo.intoch;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.single.pack.notifier.InitListener;
import com.sdk.commplatform.CallbackListener;

final class InitCallback extends CallbackListener {
	InitCallback(InTouch plugin, InitListener initListener, Activity activity) {
		this.touch = plugin;
		this.listener = initListener;
		this.activity = activity;
	}

	InTouch touch;
	InitListener listener;
	Activity activity;

	@Override
	public final void callback(int code, Object result) {
		if (code == 0) { // InTouch Init succeed
			if (listener != null) {
				listener.onSuccess();
			}
			InTouch.initialized = true;
			Log.d("InTouch", "Init succeed paramInt = " + code);
			ProductCache.queryProducts(activity, null);
		} else {
			Log.d("InTouch", "Init failed paramInt = " + code);
			if (listener != null) {
				// For example, code 3 produces the message " paramInt:3" with a leading space, and
				// the real code appears only in that text.
				listener.onFailed(-1, " paramInt:" + code);
			}
			InTouch.initialized = false;
		}
	}

	private void notifyInitResult(int code) {
		if (code == 0) {
			if (listener != null) {
				listener.onSuccess();
			}
			InTouch.initialized = true;
			Log.d("InTouch", "Init succeed paramInt = " + code);
			ProductCache.queryProducts(activity, null);
		} else {
			Log.d("InTouch", "Init failed paramInt = " + code);
			if (listener != null) {
				listener.onFailed(-1, " paramInt:" + code);
			}
			InTouch.initialized = false;
		}
	}
}
