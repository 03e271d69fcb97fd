/*
 * Holds OnPauseCompleteListener, whose onComplete carries no code and no data.
 */
package com.sdk.commplatform;

/**
 * 页面流程的回调
 */
public class PageCallbackListener {
	public interface OnPauseCompleteListener {
		void onComplete();
	}
}
