/*
 * Groups three single-method listener interfaces; only the client-login one delivers a Bundle
 * alongside its int code.
 */
package com.sdk.commplatform;

import android.os.Bundle;

/**
 * 登录与支付流程的结果回调
 */
public class MiscCallbackListener {
	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	public interface OnClientLoginProcessListener {
		void finishLoginProcess(int code, Bundle result);
	}
}
