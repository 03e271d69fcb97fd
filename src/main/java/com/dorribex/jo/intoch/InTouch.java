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

/**
 * Channel plugin around Commplatform. Extra features are reached by numeric function codes that
 * are resolved to public methods by reflection.
 */
public class InTouch extends ChannelApiPlugin implements com.s1.lib.internal.l {

	private static final String TAG = "InTouch";

	private ConnectivityReceiver receiver;
	private final static String REGION_URL = "https://region-feed.example/region/luaip";
	
	/**
	 * Static, so all instances share it, and only InitCallback sets it. While it is false, the pay
	 * and query paths start initPlatform instead of doing their work.
	 */
	static boolean initialized = false;

	@Override
	public void init(Activity paramActivity, InitListener paramInitListener) {
		initPlatform(paramActivity, paramInitListener);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		receiver = new ConnectivityReceiver();
		paramActivity.registerReceiver(receiver, localIntentFilter);
	}

	public void initPlatform(Activity paramActivity, InitListener paramInitListener) {
		String str1 = bb.a().d("intouch_app_id");
		String str2 = bb.a().d("intouch_app_key");
		AppInfo localAppInfo = new AppInfo();
		localAppInfo.setAppId(str1);
		localAppInfo.setAppKey(str2);
		localAppInfo.setCtx(paramActivity);
		// Init is asynchronous. InitCallback reports to the listener and sets initialized later.
		Commplatform.getInstance().Init(0, localAppInfo, new InitCallback(this, paramInitListener, paramActivity));
	}

	public void changeUrl(Activity paramActivity, Notifier paramNotifier) {
		loadRegionUrl(paramActivity, paramNotifier);
	}

	@Override
	public void onApplicationCreate(Context paramContext) {
		Commplatform.getInstance().onCreate(paramContext, null);
	}

	@Override
	public void setLoginInfo(Activity paramActivity, LoginInfo paramLoginInfo) {
	}

	@Override
	public void login(Activity paramActivity, LoginListener paramLoginListener) {
	}

	@Override
	public void logout(Activity paramActivity, LogoutListener paramLogoutListener) {
	}

	@Override
	public void channelPay(Activity paramActivity, String paramString, PayResultListener paramPayResultListener) {
		// When not initialized, this starts init, and ChannelInitListener makes the payment once
		// init succeeds or reports the failure to paramPayResultListener.
		if (!initialized) {
			initPlatform(paramActivity, new ChannelInitListener(this, paramActivity, paramString, paramPayResultListener));
			return;
		}
		InTouchPay localHuaWeiPayImplement = new InTouchPay();
		localHuaWeiPayImplement.createOrder(paramActivity, paramString, paramPayResultListener);
	}

	@Override
	public void onNotifyAddPayment(Activity paramActivity) {
		DynamicPayment.onNotifyAddPayment(paramActivity);
	}

	@Override
	public boolean isShowExitDialog() {
		return true;
	}

	/**
	 * Codes 110, 111 and 120 are routed by callFunction to methods below. Code 1001 is not routed
	 * there.
	 */
	@Override
	public boolean isFunctionSupported(int paramInt) {
		boolean flag = false;
		switch (paramInt) {
		default:
			break;

		case 110:
		case 111:
		case 120:
		case 1001:
			flag = true;
			break;
		}
		return flag;
	}

	/**
	 * getMethod needs a public method with exactly (Activity, Notifier) parameters. Reflection
	 * failures are only printed, and the notifier is never called.
	 */
	@Override
	public void callMethod(Activity paramActivity, String functionName, Notifier paramNotifier) {
		try {
			Method method = this.getClass().getMethod(functionName, new Class[] { Activity.class, Notifier.class });
			method.invoke(this, paramActivity, paramNotifier);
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
	public void callMethod(Context paramActivity, String functionName, Object paramHashMap, Notifier paramNotifier) {
		try {
			Method method = this.getClass().getMethod(functionName, new Class[] { Context.class, Object.class, Notifier.class });
			method.invoke(this, paramActivity, paramHashMap, paramNotifier);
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
	public void callFunction(Activity paramActivity, int paramInt, Object paramHashMap, Notifier paramNotifier) {
		String str = null;
		switch (paramInt) {
		default:
			break;

		case 130:
			str = "toReportLog";
			break;
		}
		// Unknown codes leave str null and do nothing.
		if (!TextUtils.isEmpty(str)) {
			callMethod(paramActivity, str, paramHashMap, paramNotifier);
		}
	}

	/**
	 * Function codes become method names that are invoked by reflection. Renaming
	 * getProductDetails, queryPayment or changeUrl breaks this dispatch without any compile error.
	 */
	@Override
	public void callFunction(Activity paramActivity, int paramInt, Notifier paramNotifier) {
		String str = null;
		switch (paramInt) {
		default:
			break;

		case 110:
			str = "getProductDetails";
			break;

		case 111:
			str = "queryPayment";
			break;
		case 120:
			str = "changeUrl";
			break;
		}
		if (!TextUtils.isEmpty(str)) {
			callMethod(paramActivity, str, paramNotifier);
		}
	}

	@Override
	public void exit(Activity paramActivity, ExitListener paramExitListener) {
		// The cancel callback comes first and the confirm callback second. The receiver is
		// unregistered immediately, whichever choice the user makes, and cleared so a second exit skips it.
		// The cancel callback registers it again.
		Commplatform.getInstance().gameResumeOrExit(paramActivity, new ExitCancelCallback(this, paramExitListener, paramActivity), new ExitConfirmCallback(this, paramExitListener));
		if (receiver != null) {
			paramActivity.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void attachBaseContext(Context paramContext) {
		Commplatform.getInstance().attachBaseContext(paramContext, null);
	}

	// Reloads the region URL once Wi-Fi or mobile data becomes connected.
	private final class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context paramContext, Intent paramIntent) {
			String action = paramIntent.getAction();
			if (com.s1.lib.config.a.a && "network changed!" != null) {
				Log.d(TAG, "network changed!".toString());

			}
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				// Network type 1 is TYPE_WIFI and 0 is TYPE_MOBILE. A lost connection triggers
				// nothing.
				ConnectivityManager connectivityManager = (ConnectivityManager) paramContext.getSystemService("connectivity");
				NetworkInfo localNetworkInfo1 = connectivityManager.getNetworkInfo(1);
				NetworkInfo localNetworkInfo2 = connectivityManager.getNetworkInfo(0);
				if (((localNetworkInfo1 != null) && (localNetworkInfo1.isAvailable()) && (localNetworkInfo1.isConnected())) || ((localNetworkInfo2 != null) && (localNetworkInfo2.isAvailable()) && (localNetworkInfo2.isConnected()))) {
					// With no notifier, nobody is told whether the reload succeeded.
					loadRegionUrl(paramContext, null);
				}
			}
		}
	}

	void registerNetworkReceiver(Context paramContext) {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		receiver = new ConnectivityReceiver();
		paramContext.registerReceiver(receiver, localIntentFilter);
	}

	// Uses the stored secure URL if there is one, otherwise asks the region server.
	private void loadRegionUrl(Context context, Notifier paramNotifier) {
		String secureUrl = com.s1.lib.config.c.a(context);
		if (!TextUtils.isEmpty(secureUrl)) {
			if (paramNotifier != null) {
				paramNotifier.onNotify(secureUrl);
			}
		} else {
			String name = context.getPackageName();
			String channel = bb.a(context).l();
			String key = "YOUR_SIGN_SALT";
			// The sign covers package name, channel and key, joined in that order with no
			// separators, so the server must build the same string.
			String sign = com.s1.lib.d.o.a(name + channel + key);
			// The key query parameter carries the computed sign, not the key itself.
			sign = REGION_URL + "?com=" + name + "&channel=" + channel + "&key=" + sign;
			com.s1.lib.internal.r.a("GET", sign, null, 4353, null, new RegionCallback(this, context, paramNotifier));
		}
	}

	public void queryPayment(Activity paramActivity, Notifier paramNotifier) {
		if (!initialized) {
			// Init runs first, and PaymentInitListener performs the query once init succeeds.
			initPlatform(paramActivity, new PaymentInitListener(this, paramActivity, paramNotifier));
			return;
		}
		new InTouchPay().queryPendingPayments(paramActivity, paramNotifier);
	}

	public void getProductDetails(Activity paramActivity, Notifier paramNotifier) {
		if (!initialized) {
			// Init runs first, and ProductInitListener performs the query once init succeeds.
			initPlatform(paramActivity, new ProductInitListener(this, paramActivity, paramNotifier));
			return;
		}
		ProductCache.queryProducts(paramActivity, paramNotifier);
	}

	public void toReportLog(Context context, Object paramMap, Notifier notifier) {
		// paramMap must be a Map, otherwise the cast throws. The caller's map is modified:
		// continent_code and msg are added before it is copied for the POST.
		Map temp = (Map) paramMap;
		HashMap map = new HashMap();
		String continentCode = com.s1.lib.config.c.b(context);
		temp.put("continent_code", continentCode);
		String url = com.s1.lib.config.c.a(context, "secure_url");
		temp.put("msg", url);
		map.putAll(temp);
		com.s1.lib.internal.r.a("POST", "/to_report_log", map, 4353, null, new ReportLogCallback(this));

	}
}
