/*
 * Drives the InTouch plugin on the JVM under Robolectric and prints each answer. A loopback
 * HttpServer records every request into a queue and replies with whatever status the test has set,
 * so the same function code can be seen both failing and succeeding. SdkConfig.SERVER is pointed
 * at this server before the plugin is created. Notifier callbacks go into a second queue, and each
 * step polls both queues with a ten-second limit, so a call that never answers prints null instead
 * of hanging. The server is stopped before the payment-method and order-table steps, which need
 * only the activity.
 */
package com.dorribex.jo.intoch;

import android.app.Activity;

import com.dorribex.jo.orderdb.OrderTableAdapter;
import com.ixlavik.android.Ixlavik;
import com.ixlavik.single.pack.notifier.Notifier;
import com.s1.lib.config.SdkConfig;
import com.sdk.commplatform.entry.Payment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the channel SDK: creates the InTouch plugin and calls what runs on this
 * host (calls that must start the plugin framework stay out). A small loopback server plays the
 * SDK's servers.
 */
public class InTouchExample {

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() throws Exception {
			// Held in a one-element array so the handler lambda, which can only capture
			// effectively final locals, sees the switch from 500 to 200 made below.
			final int[] status = { 500 };
			final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
			// Port 0 lets the system pick a free port, which getAddress reads back when the server
			// URL is built.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				// Each request becomes one line of the form "METHOD URI body: ...", and the body
				// part is left off when the body is empty.
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " body: " + body));
				byte[] reply = (status[0] == 200 ? "{\"region\":\"ME\"}" : "region server down").getBytes("UTF-8");
				exchange.sendResponseHeaders(status[0], reply.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(reply);
				}
			});
			server.start();
			SdkConfig.SERVER = "http://127.0.0.1:" + server.getAddress().getPort();

			final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
			Notifier notifier = new Notifier() {
				public void onNotify(String result) {
					answers.add("onNotify(" + result + ")");
				}

				public void onError(int code, String message) {
					answers.add("onError(" + code + ", " + message + ")");
				}
			};
			// setup() takes the activity through create, start and resume, so the plugin gets a
			// live Activity.
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			InTouch plugin = new InTouch();

			for (int code : new int[] { 110, 111, 120, 130, 1001 }) {
				System.out.println("isFunctionSupported(" + code + ") = " + plugin.isFunctionSupported(code));
			}
			System.out.println("isShowExitDialog() = " + plugin.isShowExitDialog());

			plugin.callFunction(activity, 120, notifier);
			System.out.println("server got: " + requests.poll(10, TimeUnit.SECONDS));
			System.out.println("callFunction 120 (server error) -> " + answers.poll(10, TimeUnit.SECONDS));
			// From here on the handler answers 200 with a JSON region body instead of 500 with
			// plain text.
			status[0] = 200;
			plugin.callFunction(activity, 120, notifier);
			System.out.println("server got: " + requests.poll(10, TimeUnit.SECONDS));
			System.out.println("callFunction 120 (region reply) -> " + answers.poll(10, TimeUnit.SECONDS));
			plugin.callFunction(activity, 120, notifier);
			System.out.println("callFunction 120 (stored secure URL) -> " + answers.poll(10, TimeUnit.SECONDS));

			Map<String, String> log = new HashMap<String, String>();
			log.put("event", "pay_start");
			plugin.callFunction(activity, 130, log, notifier);
			System.out.println("callFunction 130 -> server got: " + requests.poll(10, TimeUnit.SECONDS));
			// stop(0) closes the server without waiting for open exchanges.
			server.stop(0);

			plugin.onNotifyAddPayment(activity);
			System.out.println("onNotifyAddPayment -> Ixlavik has method 222: " + Ixlavik.getPaymentPlugin(222).getName()
					+ " as " + Ixlavik.getPaymentMethod(222).pluginName);

			// the local order records the pay path saves and the pending-payment query settles
			for (String[] order : new String[][] { { "T100", "gold_1" }, { "T101", "points_1" } }) {
				Payment payment = new Payment();
				payment.setTradeNo(order[0]);
				payment.setProductId(order[1]);
				System.out.println("insert " + order[0] + " -> row " + OrderTableAdapter.insertPayment(activity, payment));
			}
			System.out.println("query T101 -> " + OrderTableAdapter.queryByOrderId(activity, "T101").getProductId());
			System.out.println("delete T100 -> " + OrderTableAdapter.deleteByOrderId(activity, "T100") + " row(s)");
			System.out.println("records left -> " + OrderTableAdapter.queryAll(activity).size());
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
