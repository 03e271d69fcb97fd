/*
 * Declares what a channel plugin must answer to: setup calls, login, logout, pay and exit. It also
 * has a generic path, where isFunctionSupported tells the caller which numeric codes callFunction
 * serves.
 */
package com.dorribex.jo.api;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.single.pack.entity.LoginInfo;
import com.ixlavik.single.pack.notifier.ExitListener;
import com.ixlavik.single.pack.notifier.InitListener;
import com.ixlavik.single.pack.notifier.LoginListener;
import com.ixlavik.single.pack.notifier.LogoutListener;
import com.ixlavik.single.pack.notifier.Notifier;
import com.ixlavik.single.pack.notifier.PayResultListener;

/**
 * Base of a channel plugin: what the channel SDK calls on it.
 */
public abstract class ChannelApiPlugin {

	public abstract void init(Activity activity, InitListener listener);

	public abstract void onApplicationCreate(Context context);

	public abstract void attachBaseContext(Context context);

	public abstract void setLoginInfo(Activity activity, LoginInfo loginInfo);

	public abstract void login(Activity activity, LoginListener listener);

	public abstract void logout(Activity activity, LogoutListener listener);

	public abstract void channelPay(Activity activity, String productId, PayResultListener listener);

	public abstract void onNotifyAddPayment(Activity activity);

	public abstract boolean isShowExitDialog();

	public abstract void exit(Activity activity, ExitListener listener);

	public abstract boolean isFunctionSupported(int functionCode);

	/**
	 * Selects a function by name, where callFunction selects one by code.
	 */
	public abstract void callMethod(Activity activity, String functionName, Notifier notifier);

	public abstract void callFunction(Activity activity, int functionCode, Notifier notifier);

	/**
	 * This overload carries an argument with the call; InTouchExample passes a Map of log fields
	 * with code 130.
	 */
	public abstract void callFunction(Activity activity, int functionCode, Object params, Notifier notifier);
}
