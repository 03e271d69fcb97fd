// Stand-in for the channel SDK host (com.ixlavik.android.Ixlavik): server orders through the SDK's
// request helper (so on this machine), the payment plugin registry and the statistics mode.
package com.ixlavik.android;

import android.app.Activity;
import android.content.Context;

import com.dsstate.v2.config.SDKConfig;
import com.ixlavik.lib.bean.PaymentMethod;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.p;
import com.s1.lib.internal.r;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Ixlavik {
	public interface OrderCallback {
		/** the server's order parameters ("order.id", ...), nested objects as maps */
		void onOrderCreated(Map<String, Object> payParams);

		void onFailed(String errMsg);
	}

	private static final Map<Integer, Class<?>> plugins = new HashMap<Integer, Class<?>>();
	private static final Map<Integer, PaymentMethod> methods = new HashMap<Integer, PaymentMethod>();
	public static int skynetMode;

	/** POSTs the order to /create_order; a JSON object reply is the order, anything else a failure. */
	public static void createOrder(Activity activity, int methodId, String productId, String desc, Map<String, String> orderParams,
			Map<String, Object> extras, float count, final OrderCallback callback) {
		Map<String, String> params = new HashMap<String, String>(orderParams);
		params.put("method_id", String.valueOf(methodId));
		params.put("product_id", productId);
		r.a("POST", "/create_order", params, 0, null, new p() {
			@Override
			public void a(Object result) {
				try {
					callback.onOrderCreated(toMap(new JSONObject(result.toString())));
				} catch (JSONException e) {
					callback.onFailed(e.getMessage());
				}
			}

			@Override
			public void a(ServerError error) {
				callback.onFailed(error.toString());
			}
		});
	}

	private static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = object.get(key);
			map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
		}
		return map;
	}

	public static void registerPaymentPlugin(Context context, Class<?> pluginClass, PaymentMethod method) {
		plugins.put(method.methodId, pluginClass);
		methods.put(method.methodId, method);
	}

	public static Class<?> getPaymentPlugin(int methodId) {
		return plugins.get(methodId);
	}

	public static PaymentMethod getPaymentMethod(int methodId) {
		return methods.get(methodId);
	}

	/** takes over the statistics SDK's mode */
	public static void initSkynetMode(Context context) {
		skynetMode = SDKConfig.mode;
	}
}
