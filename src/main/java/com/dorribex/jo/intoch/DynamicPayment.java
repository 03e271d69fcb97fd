/*
 * Builds a PaymentMethod description and registers this class with Ixlavik as its plugin;
 * InTouch.onNotifyAddPayment is the caller. The instance methods return fixed values: isEnabled
 * gives true, getSign gives null and geNonce gives 0. The three protected helpers wrap a result
 * object in a PluginResult with ERROR, OK or CANCEL status and pass it to the handler, skipping a
 * null handler.
 */
package com.dorribex.jo.intoch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixlavik.android.Ixlavik;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;

import java.util.HashMap;

/**
 * Payment plugin that onNotifyAddPayment registers with Ixlavik under METHOD_ID.
 */
public class DynamicPayment extends DynamicPaymentPlugin implements com.s1.lib.internal.l {

	private static final String TAG = "DynamicPayment";
	public static final int METHOD_ID = 222;

	@Override
	protected void onInitialize(Context context) {

	}

	public static void onNotifyAddPayment(Activity activity) {

		// The registration is the only use of this object. methodId ties it to METHOD_ID, and both
		// pluginName and the label string id are intoch_pay.
		PaymentMethod pm = new PaymentMethod();
		pm.description = "intoch";
		pm.addIfNoMethods = false;
		pm.isEnabled = true;
		pm.flag = 536870912L;
		pm.methodId = METHOD_ID;
		pm.needCreateOrderFromServer = true;
		pm.needNetworkFilter = true;
		pm.pluginName = "intoch_pay";
		pm.methodLabelStringId = "intoch_pay";
		pm.priority = 10;

		try {
			// Loading with initialize set to false returns the Class object without starting
			// static initialization itself. Any exception from the lookup or the registration is
			// logged with its message and stack trace and is not rethrown, so the caller carries
			// on.
			Class<?> paymentClass = Class.forName(DynamicPayment.class.getName(), false, DynamicPayment.class.getClassLoader());
			Ixlavik.registerPaymentPlugin(activity.getApplicationContext(), paymentClass, pm);
		} catch (Exception e) {
			Log.e(TAG, "add payment failed errormsg:" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getSign() {
		return null;
	}

	@Override
	public long geNonce() {
		return 0;
	}

	@Override
	public void onSuccuess(Context context, String result) {

	}

	@Override
	public void onFail(Context context, int code, String message) {

	}

	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
		
	}

	protected void onPayFailed(PluginResultHandler handler, Object result) {
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, result));
		}
	}

	protected void onPaySucceed(PluginResultHandler handler, Object result) {
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
		}
	}

	protected void onPayCanncel(PluginResultHandler handler, Object result) {
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, result));
		}
	}
}
