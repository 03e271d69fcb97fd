/*
 * Exercises InTouch and its callback classes under Robolectric: function codes dispatched by
 * callFunction, the region lookup and log report sent to a local HTTP server, and the outcomes of
 * the init, product list, pay, payment query and exit callbacks. The notifier puts results into a
 * queue and the pay listener puts them into a list, so each test checks both what was reported and
 * in what order. InTouch.initialized, ProductCache.products and the DatabaseHolder instance are
 * static and shared, so setUp resets all three before each test.
 */
package com.dorribex.jo.intoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorribex.jo.intoch.entity.ProductInfo;
import com.dorribex.jo.orderdb.DatabaseHolder;
import com.dorribex.jo.orderdb.OrderTableAdapter;
import com.ixlavik.android.Ixlavik;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.single.pack.entity.PayResult;
import com.ixlavik.single.pack.notifier.ExitListener;
import com.ixlavik.single.pack.notifier.InitListener;
import com.ixlavik.single.pack.notifier.Notifier;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.config.c;
import com.s1.lib.d.o;
import com.s1.lib.internal.ServerError;
import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.SkuDetail;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InTouchTest {
	private final InTouch touch = new InTouch();
	/**
	 * Each entry is either an onNotify result as given or an onError pair written as code:message,
	 * so -1:query failed marks an error; a blocking queue lets the HTTP test wait for replies
	 * delivered on other threads.
	 */
	private final BlockingQueue<String> notes = new LinkedBlockingQueue<String>();
	private final Notifier notifier = new Notifier() {
		public void onNotify(String result) {
			notes.add(result);
		}

		public void onError(int code, String message) {
			notes.add(code + ":" + message);
		}
	};
	/**
	 * Pay results in arrival order; payResultsAndRecordRemoval compares each one's code and
	 * message with an expected list.
	 */
	private final List<PayResult> payResults = new ArrayList<PayResult>();
	private final PayResultListener payListener = new PayResultListener() {
		public void onPayNotify(PayResult result) {
			payResults.add(result);
		}
	};
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Reflection is needed because the singleton sits in a non-public static field that would
		// otherwise outlive the test.
		Field holder = DatabaseHolder.class.getDeclaredField("instance");
		holder.setAccessible(true);
		holder.set(null, null); // a fresh order.db for this test's app
		// Tests set these directly and callbacks change them, so each test starts uninitialized
		// and with no cached products.
		InTouch.initialized = false;
		ProductCache.products = null;
	}

	/**
	 * Builds a cached product priced at 0.99 USD; only the id differs between callers.
	 */
	private static ProductInfo product(String id) {
		ProductInfo p = new ProductInfo();
		p.productId = id;
		p.amount = 0.99;
		p.currency = "USD";
		return p;
	}

	/**
	 * Stores a pending order with just a trade number and a product id; the pay and query
	 * callbacks are expected to delete rows by that trade number.
	 */
	private void insertOrder(String tradeNo, String productId) {
		Payment payment = new Payment();
		payment.setTradeNo(tradeNo);
		payment.setProductId(productId);
		OrderTableAdapter.insertPayment(activity, payment);
	}

	private static PaymentState state(String tradeNo) {
		PaymentState state = new PaymentState();
		state.setTradeNo(tradeNo);
		return state;
	}

	@Test
	public void functionTableDispatchesByReflection() {
		// Codes 110, 111, 120 and 1001 are supported and 130 is not, although
		// regionUrlAndReportLogGoToTheServer still dispatches 130 through the overload that takes
		// a map.
		for (int code : new int[] { 110, 111, 120, 1001 }) {
			assertTrue(touch.isFunctionSupported(code));
		}
		assertFalse(touch.isFunctionSupported(130));
		assertTrue(touch.isShowExitDialog());
		// An unknown code is ignored: neither onNotify nor onError is called.
		touch.callFunction(activity, 999, notifier);
		assertTrue(notes.isEmpty());
		// a stored secure URL is answered without asking the region server
		c.a("AS", activity);
		touch.callFunction(activity, 120, notifier);
		// A poll without a timeout works here because the answer is queued before callFunction
		// returns.
		assertEquals(SdkConfig.SERVER, notes.poll());
	}

	@Test
	public void regionUrlAndReportLogGoToTheServer() throws Exception {
		final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
		// Port 0 lets the system pick a free port; the handler logs each request as its method,
		// URI and body, and always replies with the same region JSON.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			byte[] reply = "{\"region\":\"AF\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		// SdkConfig.SERVER is static, so the finally block puts the saved value back for later
		// tests.
		String saved = SdkConfig.SERVER;
		SdkConfig.SERVER = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			touch.callFunction(activity, 120, notifier);
			// The reply arrives on another thread, so poll waits up to ten seconds, and a timeout
			// shows up as a mismatch against null.
			assertEquals("{\"region\":\"AF\"}", notes.poll(10, TimeUnit.SECONDS));
			String pkg = activity.getPackageName();
			// A GET has an empty body, which leaves the trailing space after the URI; the expected
			// key is o.a applied to the package name, the channel and the salt joined without
			// separators.
			assertEquals("GET /region/luaip?com=" + pkg + "&channel=YOUR_CHANNEL&key=" + o.a(pkg + "YOUR_CHANNEL" + "YOUR_SIGN_SALT") + " ",
					requests.poll(10, TimeUnit.SECONDS));
			assertEquals("AF", c.b(activity));

			Map<String, String> log = new HashMap<String, String>();
			log.put("event", "pay");
			// The map is sent in the report body and also gains the region, as the last assertion
			// shows.
			touch.callFunction(activity, 130, log, notifier);
			String request = requests.poll(10, TimeUnit.SECONDS);
			// The request text is used as the assertion message, so a failure shows what was
			// actually sent.
			assertTrue(request, request.startsWith("POST /to_report_log "));
			assertTrue(request, request.contains("continent_code=AF") && request.contains("event=pay") && request.contains("msg=http"));
			assertEquals("AF", log.get("continent_code"));
		} finally {
			SdkConfig.SERVER = saved;
			server.stop(0);
		}
	}

	@Test
	public void regionCallbackPassesBodyOnAndErrorsToOnError() {
		// Whatever body arrives reaches onNotify unchanged, even when it is not JSON, and a
		// ServerError reaches onError as its status code plus its string form.
		RegionCallback callback = new RegionCallback(touch, activity, notifier);
		callback.a((Object) "not json");
		assertEquals("not json", notes.poll());
		assertEquals("", c.b(activity));
		callback.a(new ServerError(500, "down"));
		assertEquals("500:" + new ServerError(500, "down"), notes.poll());
	}

	@Test
	public void initCallbackOutcomes() {
		// Result 0 sets InTouch.initialized and calls onSuccess; result 7 clears the flag and
		// calls onFailed with -1 and a message that starts with a space, so the recorded event
		// reads -1 paramInt:7.
		final List<String> events = new ArrayList<String>();
		InitListener listener = new InitListener() {
			public void onSuccess() {
				events.add("ok");
			}

			public void onFailed(int errorCode, String message) {
				events.add(errorCode + message);
			}
		};
		ProductCache.products = new ArrayList<ProductInfo>(Arrays.asList(product("gold_1")));
		new InitCallback(touch, listener, activity).callback(0, null);
		assertTrue(InTouch.initialized);
		new InitCallback(touch, listener, activity).callback(7, null);
		assertFalse(InTouch.initialized);
		assertEquals(Arrays.asList("ok", "-1 paramInt:7"), events);
	}

	@Test
	public void productsAreCachedAndLookedUpIgnoringCase() throws Exception {
		// SkuDetailsCallback turns each SkuDetail into one JSON object in an array: price_amount
		// becomes price, the display price becomes priceDesc and price_currency_code becomes
		// priceCurrencyCode, while productId, title and description keep their names.
		SkuDetail sku = new SkuDetail();
		sku.productId = "Gold_1";
		sku.price_amount = 0.99;
		sku.price = "$0.99";
		sku.price_currency_code = "USD";
		sku.title = "Gold";
		sku.description = "100 gold";
		new SkuDetailsCallback(notifier).callback(0, Arrays.asList(sku));
		JSONObject json = new JSONArray(notes.poll()).getJSONObject(0);
		assertEquals("Gold_1", json.getString("productId"));
		assertEquals(0.99, json.getDouble("price"), 0);
		assertEquals("$0.99", json.getString("priceDesc"));
		assertEquals("USD", json.getString("priceCurrencyCode"));
		assertEquals("Gold", json.getString("title"));
		assertEquals("100 gold", json.getString("description"));

		// A nonzero result and a zero result with a null list both report -1:get product list
		// failed, and neither one replaces the product cached by the first call.
		new SkuDetailsCallback(notifier).callback(-1, null);
		new SkuDetailsCallback(notifier).callback(0, null);
		assertEquals("-1:get product list failed", notes.poll());
		assertEquals("-1:get product list failed", notes.poll());
		assertEquals(1, ProductCache.products.size());

		// With the flag set, code 110 answers from ProductCache at once; findProduct matches
		// GOLD_1 against Gold_1 ignoring case and returns the cached object itself, or null for an
		// unknown id.
		InTouch.initialized = true;
		touch.callFunction(activity, 110, notifier);
		assertEquals("Gold_1", new JSONArray(notes.poll()).getJSONObject(0).getString("productId"));
		assertSame(ProductCache.products.get(0), ProductCache.findProduct(activity, "GOLD_1"));
		assertNull(ProductCache.findProduct(activity, "gold_2"));
	}

	@Test
	public void payResultsAndRecordRemoval() {
		// Each step below adds one PayResult: an unknown product id, a failed order creation
		// whatever its message, pay result 0 as 0 ok, pay result 3 as -1 failed, and then the two
		// outcomes of a payment that waited for init.
		InTouch.initialized = true;
		ProductCache.products = new ArrayList<ProductInfo>(Arrays.asList(product("gold_1")));
		touch.channelPay(activity, "gold_9", payListener);
		new CreateOrderCallback(new InTouchPay(), activity, "gold_1", payListener).onFailed("no order");
		insertOrder("T1", "gold_1");
		insertOrder("T2", "gold_1");
		new UniPayCallback(new InTouchPay(), "gold_1", payListener, activity, "T1").callback(0, null);
		new UniPayCallback(new InTouchPay(), "gold_1", payListener, activity, "T2").callback(3, null);
		// a payment asked before init is made once init succeeds, or fails with it
		new ChannelInitListener(touch, activity, "gold_8", payListener).onSuccess();
		new ChannelInitListener(touch, activity, "gold_1", payListener).onFailed(-1, " paramInt:7");
		// gold_8 is not in the cache, so the payment resumed after init fails as not found, while
		// a failed init fails its payment with its own message.
		String[] expected = { "-1 can't found product gold_9", "-1 create order failed", "0 ok", "-1 failed",
				"-1 can't found product gold_8", "-1 pay failed, init failed" };
		assertEquals(expected.length, payResults.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], payResults.get(i).code + " " + payResults.get(i).message);
		}
		// Both orders are removed: the one paid with result 0 and the one that failed with result
		// 3.
		assertTrue(OrderTableAdapter.queryAll(activity).isEmpty());
	}

	@Test
	public void pendingPaymentsSettleByCode() {
		InTouch.initialized = true;
		// With no pending orders, code 111 reports -1:query failed at once.
		touch.callFunction(activity, 111, notifier);
		assertEquals("-1:query failed", notes.poll());

		insertOrder("T1", "gold_1");
		insertOrder("T2", "gold_2");
		insertOrder("T3", "gold_3");
		// Result 0 notifies the product id and deletes T1, -19032 deletes T2 without notifying,
		// and 5 leaves T3 in place without notifying, so one note and one row remain.
		new QueryPaymentCallback(new InTouchPay(), activity, notifier).callback(0, state("T1"));
		new QueryPaymentCallback(new InTouchPay(), activity, notifier).callback(-19032, state("T2"));
		new QueryPaymentCallback(new InTouchPay(), activity, notifier).callback(5, state("T3"));
		assertEquals("gold_1", notes.poll());
		assertTrue(notes.isEmpty());
		List<Payment> left = OrderTableAdapter.queryAll(activity);
		assertEquals(1, left.size());
		assertEquals("T3", left.get(0).getTradeNo());
	}

	@Test
	public void paymentPluginRegistrationAndResults() {
		// Registration maps payment id 222 to DynamicPayment with the plugin name intoch_pay.
		touch.onNotifyAddPayment(activity);
		assertSame(DynamicPayment.class, Ixlavik.getPaymentPlugin(222));
		assertEquals("intoch_pay", Ixlavik.getPaymentMethod(222).pluginName);

		final List<PluginResult> results = new ArrayList<PluginResult>();
		PluginResultHandler handler = new PluginResultHandler() {
			public void onHandlePluginResult(PluginResult result) {
				results.add(result);
			}
		};
		DynamicPayment payment = new DynamicPayment();
		// Failed, succeeded and cancelled map to ERROR, OK and CANCEL in call order, and a null
		// handler drops its result without throwing.
		payment.onPayFailed(handler, "e");
		payment.onPaySucceed(handler, "s");
		payment.onPayCanncel(handler, "c");
		payment.onPaySucceed(null, "dropped");
		assertEquals(3, results.size());
		assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
		assertEquals(PluginResult.Status.OK, results.get(1).getStatus());
		assertEquals(PluginResult.Status.CANCEL, results.get(2).getStatus());
		assertEquals("s", results.get(1).getMessage());
	}

	@Test
	public void exitCallbacksTellTheListener() {
		final List<String> events = new ArrayList<String>();
		ExitListener listener = new ExitListener() {
			public void onCanceled() {
				events.add("canceled");
			}

			public void onConfirmed() {
				events.add("confirmed");
			}
		};
		// ExitCancelCallback reaches onCanceled and ExitConfirmCallback reaches onConfirmed, once
		// each.
		new ExitCancelCallback(touch, listener, activity).callback(0, null);
		new ExitConfirmCallback(touch, listener).callback(0, null);
		assertEquals(Arrays.asList("canceled", "confirmed"), events);
	}

	@Test
	public void exitCanBeAskedAgain() throws Exception {
		// A throwable raised on the worker thread would not fail the test by itself, so it is kept
		// here and checked after join.
		final Throwable[] thrown = { null };
		// off the UI thread, so the platform's start and the exit dialog wait there: Framework.init
		// cannot complete on this host
		Thread caller = new Thread() {
			@Override
			public void run() {
				try {
					// Two exits in a row check that asking to exit a second time does not throw.
					touch.init(activity, null);
					touch.exit(activity, null);
					touch.exit(activity, null);
				} catch (Throwable t) {
					thrown[0] = t;
				}
			}
		};
		// The Commplatform singleton keeps the activity in its context field; the finally block
		// clears it so this activity does not reach later tests.
		Field context = Commplatform.class.getDeclaredField("context");
		context.setAccessible(true);
		try {
			caller.start();
			caller.join();
		} finally {
			context.set(Commplatform.getInstance(), null);
		}
		assertNull(thrown[0]);
	}
}
