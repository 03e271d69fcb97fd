package com.dorribex.jo.intoch;

import android.app.Activity;

import com.ixlavik.single.pack.notifier.InitListener;
import com.ixlavik.single.pack.notifier.PayResultListener;

/**
 * Used by channelPay. Makes the payment after a deferred init, or reports the failed init to the
 * pay listener.
 */
final class ChannelInitListener implements InitListener {
	ChannelInitListener(InTouch plugin, Activity activity, String productId, PayResultListener listener) {
		this.touch = plugin;
		this.activity = activity;
		this.productId = productId;
		this.listener = listener;
	}

	InTouch touch;
	Activity activity;
	String productId;
	PayResultListener listener;

	@Override
	public void onSuccess() {
		new InTouchPay().createOrder(activity, productId, listener);
	}

	@Override
	public void onFailed(int errorCode, String message) {
		InTouchPay.notifyPayResult(-1, "pay failed, init failed", productId, listener);
	}
}
