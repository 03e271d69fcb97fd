/*
 * Subclasses fix T to the result type, such as Integer, Bundle or PayResult in
 * CommplatformInterface.
 */
package com.sdk.commplatform;

/**
 * 异步调用的结果回调: 结果码与结果数据
 */
public abstract class CallbackListener<T> {
	public abstract void callback(int code, T result);
}
