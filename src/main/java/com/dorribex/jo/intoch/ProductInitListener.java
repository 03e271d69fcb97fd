/*
 * Deferred step for InTouch.getProductDetails. On init success it queries ProductCache with the
 * stored activity and notifier; on failure it reports error -1 to a notifier that must not be
 * null.
 */
package com.dorribex.jo.intoch;

import android.app.Activity;

import com.ixlavik.single.pack.notifier.InitListener;
import com.ixlavik.single.pack.notifier.Notifier;

final class ProductInitListener implements InitListener {
	ProductInitListener(InTouch plugin, Activity activity, Notifier notifier) {
		this.touch = plugin;
		this.activity = activity;
		this.notifier = notifier;
	}

	InTouch touch;
	Activity activity;
	Notifier notifier;

	@Override
	public void onSuccess() {
		ProductCache.queryProducts(activity, notifier);
	}

	@Override
	public void onFailed(int errorCode, String message) {
		notifier.onError(-1, "query failed, Hw Sdk initialize falied");
	}
}
