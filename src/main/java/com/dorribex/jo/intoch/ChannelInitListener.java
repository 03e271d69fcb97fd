package com.dorribex.jo.intoch;

import com.ixlavik.single.pack.notifier.InitListener;

/**
 * Used by channelPay. Both callbacks are empty, so init completion triggers nothing.
 */
final class ChannelInitListener implements InitListener {
	ChannelInitListener(InTouch plugin) {
		this.touch = plugin;
	}

	InTouch touch;

	@Override
	public void onSuccess() {

	}

	@Override
	public void onFailed(int errorCode, String message) {

	}
}
