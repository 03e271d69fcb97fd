package com.elrotec.framework.foundation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.IBinder;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;

/**
 * This class ProxyService works as a proxy for system, all the callbacks from system will forward to actual plugin
 * component.
 * 
 */
public class ProxyServiceBase extends Service {

	private static final String TAG = "ProxyService";
	private ProxyBase base = null;

	/**
	 * Get the actual service class.
	 * 
	 * @return actual service class name
	 */
	public String getActualServiceClassName() {
		return null == base ? null : base.getRemoteClassName();
	}

	/**
	 * Generate a proxy intent for the delegated service. This method can be called by host app to construct a proxy
	 * intent.
	 * 
	 * @param context
	 *            Generally this is the Activity or Service which is launching the delegated service
	 * @param actualIntent
	 *            The origin intent which is the plugin component
	 * @return The proxy intent which indicate the Activity or Service to launch
	 */
	public static Intent generateProxyIntent(Context context, Intent actualIntent) {
		Class proxyCls = ProxyManager.getInstance().getProxyClass(actualIntent);
		// Unlike the activity variant, no FLAG_ACTIVITY_NEW_TASK is added, since starting a
		// service involves no task.
		return proxyCls == null ? null : ProxyBase.generateProxyIntent(context, actualIntent, proxyCls);
	}

	@Override
	public Resources getResources() {
		return MixedResources.getResource() == null ? super.getResources() : MixedResources.getResource();
	}

	@Override
	public AssetManager getAssets() {
		return MixedResources.getResource() == null ? super.getAssets() : MixedResources.getResource().getAssets();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// The plugin service is created only on the first start. Later starts reuse it and only
		// forward onStartCommand. On failure base is reset to null, so a later start tries again.
		if (base == null) {
			base = new ProxyBase();
			Object remoteService = base.generateRemoteComponent(intent);
			if (remoteService == null) {
				Logger.w(TAG, "Generate remote component failed, remote component is null");
				base = null;
				return Service.START_NOT_STICKY;
			}

			if (!(base.remoteComponent instanceof BasePluginService)) {
				Logger.w(TAG, "Generate remote component failed, remote component is not kind of BasePluginService");
				base = null;
				return Service.START_NOT_STICKY;
			}

			BasePluginService basePluginService = (BasePluginService) (base.remoteComponent);
			basePluginService.setProxy(this);
			basePluginService.setBaseContext(this);
			basePluginService.setExtras(base.extraBundle);

		}
		Logger.d(TAG, "Proxy service started, remote component: " + base.getRemoteClassName() + ", proxy: "
				+ this.getClass());
		base.onLifeCycleMethod("onStartCommand", new Class[] { Intent.class, int.class, int.class }, new Object[] {
				intent, flags, startId });
		// START_NOT_STICKY is returned on every path, so the system does not recreate the service
		// after killing it. A restart with a null intent could not build the plugin anyway.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (base == null) {
			Logger.w(TAG, "Service not successfully start, destroy nothing: " + this);
			return;
		}

		base.onLifeCycleMethod("onDestroy", null, null);
		// ProxyManager is told to release this proxy. Clearing base afterwards makes later bind
		// calls only log.
		ProxyManager.getInstance().releaseProxyService(this);
		base = null;
	}

	@Override
	public void onRebind(Intent intent) {
		if (base == null) {
			Logger.w(TAG, "Service must be started before rebind: " + this);
			return;
		}

		base.onLifeCycleMethod("onRebind", new Class[] { Intent.class }, new Object[] { intent });
	}

	@Override
	public IBinder onBind(Intent intent) {
		IBinder result = null;
		if (base == null) {
			Logger.w(TAG, "Service must be started before bind: " + this);
		} else {
			Object obj = base.onLifeCycleMethod("onBind", new Class[] { Intent.class }, new Object[] { intent });
			// The plugin's onBind must return an IBinder or null, because any other type makes
			// this cast throw.
			result = (IBinder) obj;
		}
		return result;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		boolean result = false;
		if (base == null) {
			Logger.w(TAG, "Service must be started before unbind: " + this);
		} else {
			Object obj = base.onLifeCycleMethod("onUnbind", new Class[] { Intent.class }, new Object[] { intent });
			// the lifecycle call yields null when the remote method fails or is missing
			result = obj != null && (Boolean) obj;
		}
		return result;
	}
}
