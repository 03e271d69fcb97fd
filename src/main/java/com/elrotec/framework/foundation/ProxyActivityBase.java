package com.elrotec.framework.foundation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

/**
 * This class ProxyActivityBase works as a proxy for system, all the callbacks from system will forward to actual plugin
 * component.
 * 
 */
public class ProxyActivityBase extends Activity {

	private static final String TAG = "ProxyActivityBase";
	private ProxyBase base = new ProxyBase();

	/**
	 * Generate a proxy intent for the delegated activity. This method can be called by host app to construct a proxy
	 * intent.
	 * 
	 * @param context
	 *            Generally this is the Activity or Service which is launching the delegated activity
	 * @param actualIntent
	 *            The origin intent which is the plugin component
	 * @return The proxy intent which indicate the Activity or Service to launch
	 */
	public static Intent generateProxyIntent(Context context, Intent actualIntent) {
		// Returns null when ProxyManager has no proxy class for this intent, so callers must check
		// the result before starting an activity.
		Class proxyClass = ProxyManager.getInstance().getProxyClass(actualIntent);
		Intent intent = null;
		if (proxyClass != null) {
			intent = ProxyBase.generateProxyIntent(context, actualIntent, proxyClass);
			// Starting an activity from a non-Activity context, such as a Service or the
			// Application, requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		return intent;
	}

	@Override
	public Resources getResources() {
		// Plugin code runs with this proxy as its base context. Resource lookups therefore go to
		// the shared MixedResources once it exists, and fall back to the host's own resources
		// until then.
		return MixedResources.getResource() == null ? super.getResources() : MixedResources.getResource();
	}

	@Override
	public AssetManager getAssets() {
		// Assets must come from the same Resources that getResources returns, so both overrides
		// make the same check.
		return MixedResources.getResource() == null ? super.getAssets() : MixedResources.getResource().getAssets();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate runs first on both paths, because Activity requires it even when the
		// activity finishes at once. An early return leaves no plugin component, so every later
		// lifecycle forward only logs and returns null.
		if (!ProxyBase.checkActivityConsistence(this, savedInstanceState)) {
			// Currently, in the cases that activity transited from destroyed by system after crash to re-init state
			// (savedInstanceState != null), the activity may have some state inconformity since Android's activity
			// re-initialization is designed only for the cases of re-building activity from a long-saved status to
			// currently UI state, such as change the language, change the device directional.
			return;
		}

		Object remoteActivity = base.generateRemoteComponent(this.getIntent());
		if (remoteActivity == null) {
			Logger.w(TAG, "Cannot create plugin activity, remote component is null");
		} else {
			Logger.d(TAG, "Proxy activity created, remote component: " + base.getRemoteClassName() + ", proxy: "
					+ this.getClass());

			// Proxy, base context and extras are attached before onCreate is forwarded, so the
			// plugin can already use them inside its own onCreate.
			if (base.remoteComponent instanceof BasePluginActivity) {
				BasePluginActivity targetActivity = (BasePluginActivity) base.remoteComponent;
				targetActivity.setProxy(this);
				targetActivity.setBaseContext(this);
				targetActivity.setExtras(base.extraBundle);
				base.onLifeCycleMethod("onCreate", new Class[] { Bundle.class }, new Object[] { savedInstanceState });
			} else {
				Logger.w(TAG, "Cannot create activity, remote component is not kind of BasePluginActivity");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		base.onLifeCycleMethod("onActivityResult", new Class[] { int.class, int.class, Intent.class }, new Object[] {
				requestCode, resultCode, data });
	}

	@Override
	@AvailableAfterVersion(value = "0.6.7")
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		base.onLifeCycleMethod("onRequestPermissionsResult", new Class[] { int.class, String[].class, int[].class },
				new Object[] { requestCode, permissions, grantResults });
	}

	@Override
	protected void onStart() {
		super.onStart();
		base.onLifeCycleMethod("onStart", null, null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		base.onLifeCycleMethod("onRestart", null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		base.onLifeCycleMethod("onResume", null, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		base.onLifeCycleMethod("onPause", null, null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		base.onLifeCycleMethod("onStop", null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		base.onLifeCycleMethod("onDestroy", null, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A null result from a missing method, a failed call or an absent plugin counts as not
		// handled, and a key the plugin does not handle gets the default handling.
		boolean isProcessed = false;
		Object result = base
				.onLifeCycleMethod("onKeyDown", new Class[] { int.class, KeyEvent.class }, new Object[] {
						keyCode, event });
		if (result != null && (Boolean) result) {
			isProcessed = true;
		}
		return isProcessed || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		base.onLifeCycleMethod("onConfigurationChanged", new Class[] { Configuration.class },
                new Object[] { newConfig });
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		base.onLifeCycleMethod("onSaveInstanceState", new Class[] { Bundle.class }, new Object[] { outState });
	}
}
