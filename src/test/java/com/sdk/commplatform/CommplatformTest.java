/*
 * Checks what the Commplatform instance from getInstance answers while no bridge has been built,
 * using Robolectric for a real Activity and the main looper. The first test reads each getter's
 * default. The second shows that Init stops early when either its callback or its AppInfo is null.
 * The third plants an Activity in the private context field and checks that Login and getProfile,
 * given only the Application context, queue work on the main looper instead of running it.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.LoginStatus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What Commplatform answers before any bridge exists. Calls that start the Framework are not made:
 * Framework.init cannot complete on this host.
 */
@RunWith(RobolectricTestRunner.class)
public class CommplatformTest {

	@Test
	public void gettersAnswerDefaultsBeforeABridgeExists() {
		// The defaults are null, false, null, -1, NotLogin and the empty string, which is what a
		// caller sees before any bridge exists.
		Commplatform cp = Commplatform.getInstance();
		assertNull(cp.getAppName());
		assertFalse(cp.isLogined());
		assertNull(cp.getLoginUin());
		assertEquals(-1, cp.getAppId());
		assertEquals(LoginStatus.NotLogin, cp.getLoginStatus());
		assertEquals("", cp.getSessionId());
		cp.destroy();
	}

	@Test
	public void initWithoutCallbackOrAppInfoStopsBeforeTheFramework() throws Exception {
		Commplatform cp = Commplatform.getInstance();
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		AppInfo appInfo = new AppInfo();
		appInfo.setCtx(activity);
		final List<Integer> codes = new ArrayList<Integer>();

		// Here only the callback is null, and that alone is enough to stop Init.
		cp.Init(0, appInfo, null);
		// Here the AppInfo is null while the listener is real, so an empty codes list shows Init
		// returned without calling back even with an error code.
		cp.Init(0, null, new CallbackListener<Integer>() {
			@Override
			public void callback(int code, Integer result) {
				codes.add(code);
			}
		});

		assertEquals(0, codes.size());
		// Neither call got as far as keeping appInfo's context.
		Field context = Commplatform.class.getDeclaredField("context");
		// The field is private, so access must be lifted before it can be read.
		context.setAccessible(true);
		assertNull(context.get(cp));
	}

	@Test
	public void lazyStartWithAnApplicationContextRunsOnTheStoredActivity() throws Exception {
		final Commplatform cp = Commplatform.getInstance();
		Field context = Commplatform.class.getDeclaredField("context");
		context.setAccessible(true);
		// Seeds the private context with a created Activity so that Login and getProfile, handed
		// only the Application context, have an Activity to hand work to.
		context.set(cp, Robolectric.buildActivity(Activity.class).create().get());
		final Throwable[] thrown = {null};
		// The calls run on a separate thread so that work handed to the Activity's UI thread is
		// queued on the main looper rather than run at once.
		Thread caller = new Thread() {
			@Override
			public void run() {
				try {
					cp.Login(RuntimeEnvironment.getApplication(), null);
					cp.getProfile(RuntimeEnvironment.getApplication(), null);
				} catch (Throwable t) {
					// The throwable is kept so the test thread can fail on it after join, because
					// an exception on the worker thread alone would not fail the test.
					thrown[0] = t;
				}
			}
		};
		try {
			caller.start();
			caller.join();
		} finally {
			// Cleared in finally so that the instance getInstance returns does not carry the
			// planted Activity into later tests.
			context.set(cp, null);
		}
		assertNull(thrown[0]);
		// posted to the Activity's UI thread and left there: Framework.init cannot complete here
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
	}
}
