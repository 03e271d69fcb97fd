/*
 * Adapts Commplatform to the channel plugin API. init starts platform init and registers a
 * connectivity receiver. The static initialized flag, set by InitCallback, decides whether
 * payment, payment query and product calls run at once or wait for init through an InitListener.
 * Numeric function codes map to method names that are invoked by reflection, so those targets must
 * stay public and keep their exact parameter types. A region URL is loaded on demand through
 * changeUrl or whenever connectivity returns, and exit gives Commplatform a cancel callback and a
 * confirm callback while it unregisters the receiver.
 */
package com.dorribex.jo.intoch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.single.pack.entity.LoginInfo;
import com.ixlavik.single.pack.notifier.ExitListener;
import com.ixlavik.single.pack.notifier.InitListener;
import com.ixlavik.single.pack.notifier.LoginListener;
import com.ixlavik.single.pack.notifier.LogoutListener;
import com.ixlavik.single.pack.notifier.Notifier;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.dorribex.jo.api.ChannelApiPlugin;
import com.s1.lib.internal.bb;
import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.entry.AppInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class InTouch extends ChannelApiPlugin implements com.s1.lib.internal.l {

	private static final String TAG = "InTouch";

	private ConnectivityReceiver receiver;
	private final static String REGION_URL = "https://region-feed.example/region/luaip";
	
	/**
	 * Static, so every InTouch instance shares it. Apart from its initializer, only InitCallback
	 * writes it: true on code 0 and false for any other code.
	 */
	static boolean initialized = false;

	@Override
	public void init(Activity activity, InitListener listener) {
		// The receiver is registered straight after Init is started, without waiting for the init
		// result.
		initPlatform(activity, listener);
		registerNetworkReceiver(activity);
	}

	public void initPlatform(Activity activity, InitListener listener) {
		String appId = bb.a().d("intouch_app_id");
		String appKey = bb.a().d("intouch_app_key");
		AppInfo appInfo = new AppInfo();
		appInfo.setAppId(appId);
		appInfo.setAppKey(appKey);
		appInfo.setCtx(activity);
		// InitCallback carries the listener and the activity through to the result, and on success
		// it also starts a product query.
		Commplatform.getInstance().Init(0, appInfo, new InitCallback(this, listener, activity));
	}

	/**
	 * callFunction reaches this with code 120 through reflection, so renaming it or changing its
	 * parameters breaks that lookup.
	 */
	public void changeUrl(Activity activity, Notifier notifier) {
		loadRegionUrl(activity, notifier);
	}

	@Override
	public void onApplicationCreate(Context context) {
		Commplatform.getInstance().onCreate(context, null);
	}

	@Override
	public void setLoginInfo(Activity activity, LoginInfo loginInfo) {
	}

	@Override
	public void login(Activity activity, LoginListener listener) {
	}

	@Override
	public void logout(Activity activity, LogoutListener listener) {
	}

	@Override
	public void channelPay(Activity activity, String productId, PayResultListener listener) {
		// When not initialized, this starts init, and ChannelInitListener makes the payment once
		// init succeeds or reports the failure to listener.
		if (!initialized) {
			initPlatform(activity, new ChannelInitListener(this, activity, productId, listener));
			return;
		}
		new InTouchPay().createOrder(activity, productId, listener);
	}

	@Override
	public void onNotifyAddPayment(Activity activity) {
		DynamicPayment.onNotifyAddPayment(activity);
	}

	@Override
	public boolean isShowExitDialog() {
		return true;
	}

	@Override
	public boolean isFunctionSupported(int functionCode) {
		boolean supported = false;
		switch (functionCode) {
		default:
			break;

		case 110:
		case 111:
		case 120:
		case 1001:
			supported = true;
			break;
		}
		return supported;
	}

	@Override
	public void callMethod(Activity activity, String functionName, Notifier notifier) {
		// getMethod finds only public methods, inherited ones included, whose parameters are
		// exactly (Activity, Notifier). A failed lookup or invocation, including an exception
		// thrown by the target and wrapped in InvocationTargetException, is printed and not passed
		// on, so the notifier hears nothing.
		try {
			Method method = this.getClass().getMethod(functionName, new Class[] { Activity.class, Notifier.class });
			method.invoke(this, activity, notifier);
		} catch (NoSuchMethodException e) {

			e.printStackTrace();
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (InvocationTargetException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Same lookup with (Context, Object, Notifier) parameters. The parameter types must match
	 * exactly, not merely be assignable.
	 */
	public void callMethod(Context context, String functionName, Object params, Notifier notifier) {
		try {
			Method method = this.getClass().getMethod(functionName, new Class[] { Context.class, Object.class, Notifier.class });
			method.invoke(this, context, params, notifier);
		} catch (NoSuchMethodException e) {

			e.printStackTrace();
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (InvocationTargetException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void callFunction(Activity activity, int functionCode, Object params, Notifier notifier) {
		String functionName = null;
		switch (functionCode) {
		default:
			break;

		case 130:
			functionName = "toReportLog";
			break;
		}
		// Unknown codes leave functionName null and do nothing.
		if (!TextUtils.isEmpty(functionName)) {
			// Code 130 maps to toReportLog. Because there are four arguments, with the Activity
			// passed as a Context, the (Context, String, Object, Notifier) overload is chosen.
			callMethod(activity, functionName, params, notifier);
		}
	}

	@Override
	public void callFunction(Activity activity, int functionCode, Notifier notifier) {
		String functionName = null;
		// For example, code 111 becomes "queryPayment", and callMethod then invokes
		// queryPayment(activity, notifier) on this instance.
		switch (functionCode) {
		default:
			break;

		case 110:
			functionName = "getProductDetails";
			break;

		case 111:
			functionName = "queryPayment";
			break;
		case 120:
			functionName = "changeUrl";
			break;
		}
		if (!TextUtils.isEmpty(functionName)) {
			callMethod(activity, functionName, notifier);
		}
	}

	@Override
	public void exit(Activity activity, ExitListener listener) {
		// The cancel callback comes first and the confirm callback second. The receiver is
		// unregistered immediately, whichever choice the user makes, and cleared so a second exit skips it.
		// The cancel callback registers it again.
		Commplatform.getInstance().gameResumeOrExit(activity, new ExitCancelCallback(this, listener, activity), new ExitConfirmCallback(this, listener));
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void attachBaseContext(Context context) {
		Commplatform.getInstance().attachBaseContext(context, null);
	}

	// Reloads the region URL once Wi-Fi or mobile data becomes connected.
	private final class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (com.s1.lib.config.a.a) {
				Log.d(TAG, "network changed!");

			}
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				// A lost connection triggers nothing.
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// One transport must be present, available and connected. For example, a connected
				// Wi-Fi with a null mobile NetworkInfo still triggers the reload.
				if (((wifiInfo != null) && (wifiInfo.isAvailable()) && (wifiInfo.isConnected())) || ((mobileInfo != null) && (mobileInfo.isAvailable()) && (mobileInfo.isConnected()))) {
					// The notifier is null here, so a reload started by connectivity reports its
					// result to nobody; loadRegionUrl and RegionCallback both check for null.
					loadRegionUrl(context, null);
				}
			}
		}
	}

	void registerNetworkReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Each call stores the new receiver in the field, and exit unregisters only the receiver
		// held there.
		receiver = new ConnectivityReceiver();
		context.registerReceiver(receiver, filter);
	}

	// Uses the stored secure URL if there is one, otherwise asks the region server.
	private void loadRegionUrl(Context context, Notifier notifier) {
		String secureUrl = com.s1.lib.config.c.a(context);
		if (!TextUtils.isEmpty(secureUrl)) {
			// If a stored URL exists and the notifier is null, nothing else happens and no request
			// is sent.
			if (notifier != null) {
				notifier.onNotify(secureUrl);
			}
		} else {
			String packageName = context.getPackageName();
			String channel = bb.a(context).l();
			String key = "YOUR_SIGN_SALT";
			// The sign is computed over the package name, the channel and the key joined with no
			// separators.
			String sign = com.s1.lib.d.o.a(packageName + channel + key);
			// For package com.app.game and channel ch01, the query is
			// ?com=com.app.game&channel=ch01&key= followed by the sign.
			String url = REGION_URL + "?com=" + packageName + "&channel=" + channel + "&key=" + sign;
			// The response goes to RegionCallback together with this context and notifier.
			com.s1.lib.internal.r.a("GET", url, null, 4353, null, new RegionCallback(this, context, notifier));
		}
	}

	/**
	 * Code 111 reaches this through reflection. Before init it defers to PaymentInitListener,
	 * which runs the same query once init succeeds.
	 */
	public void queryPayment(Activity activity, Notifier notifier) {
		if (!initialized) {
			initPlatform(activity, new PaymentInitListener(this, activity, notifier));
			return;
		}
		new InTouchPay().queryPendingPayments(activity, notifier);
	}

	/**
	 * Code 110 reaches this. Without init it defers to ProductInitListener; otherwise ProductCache
	 * is queried directly.
	 */
	public void getProductDetails(Activity activity, Notifier notifier) {
		if (!initialized) {
			initPlatform(activity, new ProductInitListener(this, activity, notifier));
			return;
		}
		ProductCache.queryProducts(activity, notifier);
	}

	/**
	 * Reached for code 130 through the (Context, Object, Notifier) lookup.
	 */
	public void toReportLog(Context context, Object params, Notifier notifier) {
		// params must be a Map, otherwise the cast throws. The caller's map is modified:
		// continent_code and msg are added before it is copied for the POST.
		Map report = (Map) params;
		HashMap postParams = new HashMap();
		String continentCode = com.s1.lib.config.c.b(context);
		report.put("continent_code", continentCode);
		String url = com.s1.lib.config.c.a(context, "secure_url");
		report.put("msg", url);
		postParams.putAll(report);
		// The POST result goes to ReportLogCallback, which is not given the notifier.
		com.s1.lib.internal.r.a("POST", "/to_report_log", postParams, 4353, null, new ReportLogCallback(this));

	}
}
