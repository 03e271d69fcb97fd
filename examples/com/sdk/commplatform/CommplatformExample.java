/*
 * Exercises the parts of the Commplatform SDK that need no started Framework and prints each
 * answer. The singleton is queried before any init, then Init is called with no app info. A
 * GamePluginServiceBridge built directly answers through the same CallbackListener type.
 * SwitchData converts an SDK Payment into the plugin API's Payment.
 */
package com.sdk.commplatform;

import android.content.Context;

import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.impl.odin.GamePluginServiceBridge;
import com.sdk.commplatform.impl.util.SwitchData;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What of the Commplatform SDK runs on this host: the answers before a bridge exists, the bridge
 * without a game plugin service, and SwitchData. Calls that start the plugin Framework are left out
 * (Framework.init cannot complete on Robolectric).
 */
public class CommplatformExample {

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() {
			Context ctx = RuntimeEnvironment.getApplication();
			Commplatform cp = Commplatform.getInstance();
			System.out.println("Before init: appName=" + cp.getAppName() + " appId=" + cp.getAppId() + " logined="
					+ cp.isLogined() + " status=" + cp.getLoginStatus() + " session='" + cp.getSessionId() + "'");
			cp.Init(0, null, new CallbackListener<Integer>() {
				@Override
				public void callback(int code, Integer result) {
					System.out.println("Init answered " + code);
				}
			});
			System.out.println("Init without appInfo: returned, callback not called");

			// Built with new rather than taken from Commplatform, so its answers come from the
			// bridge alone.
			GamePluginServiceBridge bridge = new GamePluginServiceBridge();
			bridge.Init(0, new AppInfo(), new CallbackListener<Integer>() {
				@Override
				public void callback(int code, Integer result) {
					System.out.println("Bridge without service, Init: " + code);
				}
			});
			bridge.SearchPayResultInfo("order-1", ctx, new CallbackListener<PayResultInfo>() {
				@Override
				public void callback(int code, PayResultInfo result) {
					System.out.println("Bridge without service, SearchPayResultInfo: " + code + " " + result);
				}
			});
			// The listener is null, so only the return value shows the result.
			System.out.println("Bridge without service, UniPayExt returns " + bridge.UniPayExt(new Payment(), ctx, null));

			Payment payment = new Payment();
			payment.setTradeNo("order-1");
			payment.setProductId("gold_1");
			payment.setAmount(0.99);
			payment.setCurrency("USD");
			// Written with its full name because the SDK's Payment is already imported under the
			// same simple name.
			com.elrotec.plugable.api.game.model.Payment dy = SwitchData.switchToDyPayment(payment);
			System.out.println("SwitchData payment to plugin: " + dy.getTradeNo() + " " + dy.getProductId() + " "
					+ dy.getAmount() + " " + dy.getCurrency());
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
