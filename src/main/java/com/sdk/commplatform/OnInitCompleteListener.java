/*
 * Carries only an int code, unlike CallbackListener, which also carries typed data.
 */
package com.sdk.commplatform;

/**
 * init 的结果回调
 */
public interface OnInitCompleteListener {
	void finishInitProcess(int code);
}
