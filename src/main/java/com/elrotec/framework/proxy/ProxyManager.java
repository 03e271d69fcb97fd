/*
 * Maps plugin activity and service classes to host proxy classes that can actually be launched.
 * The singleton's constructor loads a pool of numbered proxy service classes and a table of proxy
 * activity classes. getProxyClass(Intent) looks up the target class through classFinder and walks
 * up its superclass chain. An activity base class maps to its fixed proxy, while a service base
 * class takes a proxy from the pool, which is held until releaseProxyService returns it.
 */
package com.elrotec.framework.proxy;

import android.content.ComponentName;
import android.content.Intent;

import com.elrotec.framework.foundation.PluginClassFinder;
import com.elrotec.framework.foundation.ProxyServiceBase;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ProxyManager {
    private static final String TAG = "ProxyManager";

	/**
	 * This is an exclusive bound, so at most ProxyService1 through ProxyService99 are probed.
	 */
	private static final int maxTryTimes = 100;

    private static ProxyManager instance = new ProxyManager();
    /**
     * This must be set before getProxyClass(Intent) is used. If it is left null, the lookup
     * throws, the exception is caught and logged, and the result is null.
     */
    public static PluginClassFinder classFinder = null;

    /**
     * Idle proxy service classes. The class on top of the stack is handed out first.
     */
    private Stack<Class> proxyServices = new Stack<Class>();
    /**
     * Maps a plugin base activity class name to its host proxy class. A value is null if that
     * proxy class could not be loaded.
     */
    private Map<String, Class<?>> proxyActivityMaps = new HashMap<String, Class<?>>();
    /**
     * Maps an actual service class name to the proxy class allocated to it, until that proxy is
     * released.
     */
    private Map<String, Class<?>> runningProxyServiceIndex = new HashMap<String, Class<?>>();

    public static ProxyManager getInstance() {
    	return instance;
    }

    private ProxyManager() {
        registerProxyServices();
        registerProxyActivities();
    }

    private void registerProxyActivities() {
    	// A proxy class that fails to load is stored as null, so its base class is treated as
    	// unmapped and the superclass walk continues past it.
    	proxyActivityMaps.put(FAKE_CLASS_PROXY_FRAGMENT_ACTIVITY, createProxyClass("com.elrotec.framework.extend.support.ProxyFragmentActivity"));
    	proxyActivityMaps.put(FAKE_CLASS_PROXY_ACTIVITY, createProxyClass("com.elrotec.framework.proxy.ProxyActivity"));
    }

    private Class<?> createProxyClass(String proxyClassName) {
    	Class<?> proxyClass = null;

    	try {
    		proxyClass = Class.forName(proxyClassName);
    	} catch (ClassNotFoundException e) {}

    	return proxyClass;
    }

    public Class getProxyClass(Intent intent) {
    	if (intent == null) {
    		Logger.i(TAG, "Get proxy class, intent is null, no need to proxy.");
    		return null;
    	} else {
    		ComponentName componentName = intent.getComponent();
    		if (componentName == null) {
    			Logger.i(TAG, "Get proxy class, componentName is null, no need to proxy.");
    			return null;
    		}

    		String destClassName = componentName.getClassName();
    		if (destClassName == null) {
    			Logger.i(TAG, "Get proxy class, destClassName is null, no need to proxy.");
    			return null;
    		}

    		try {
    			Logger.d(TAG, "Get proxy class, destClassName is " + destClassName);
    			// Starting a service that is already running reuses its proxy rather than taking a
    			// second one from the pool.
    			Class runningProxyService = getRunningProxyService(destClassName);
    			if (runningProxyService != null) {
    				Logger.v(TAG, "Proxy service still running, result: " + runningProxyService);
    				return runningProxyService;
    			}

    			Class<?> destClass = classFinder.findAllClass(destClassName, null);
    			if (destClass == null) {
    				Logger.i(TAG, "Get proxy class, no class found,  no need to proxy.");
    			} else {
        			// The first argument is walked up the class hierarchy, and the second stays as
        			// the original class so that a service allocation is keyed by the plugin's own
        			// name.
        			Class<?> proxyClass = getProxyClass(destClass, destClass);
    				Logger.d(TAG, "Get proxy class, result: " + proxyClass);
    				return proxyClass;
    			}
    		} catch (Exception e) {
    			Logger.e(TAG, "Get proxy class, exception occurs: ", e);
    		}

    		return null;
    	}
    }

    /**
     * Returns null when the pool is empty, and the caller then returns that null as the proxy.
     */
    private Class allocProxyService(Class<?> destClass) {
    	Class proxyService = null;

    	if (!proxyServices.empty()) {
    		proxyService = proxyServices.pop();
    		runningProxyServiceIndex.put(destClass.getName(), proxyService);
    		Logger.v(TAG, "Alloc proxy service: " +  proxyService + ", actual service: " + destClass.getName());
    	} else {
    		Logger.w(TAG, "There is no idle proxy service left, service cannot start");
    	}

    	return proxyService;
    }

    /**
     * Removes the running entry and pushes the instance's own class back, so it is the next proxy
     * handed out.
     */
    public void releaseProxyService(ProxyServiceBase service) {
    	Logger.v(TAG, "Release proxy service: " + service);

		String actualServiceName = service.getActualServiceClassName();
		if (!StringUtil.isEmpty(actualServiceName)) {
			runningProxyServiceIndex.remove(actualServiceName);
		}
    	proxyServices.push(service.getClass());
    }

    /**
     * For example, a plugin class MyActivity that extends BasePluginActivity is not in the map and
     * is not the service base, so the walk recurses. Its superclass is found in the map and
     * resolves to ProxyActivity. Reaching Object or null ends the walk with null.
     */
    private Class getProxyClass(Class<?> destClass, Class<?> originClass) {
    	if (destClass == null || destClass == Object.class) {
    		Logger.v(TAG, "Getting proxy class process finished: " + destClass);
    		return null;
    	}

    	Class<?> proxyClass = proxyActivityMaps.get(destClass.getName());

    	if (proxyClass == null) {
    		if (FAKE_CLASS_PROXY_SERVICE.equals(destClass.getName())) {
    			proxyClass = allocProxyService(originClass);
    		} else {
		    	return getProxyClass(destClass.getSuperclass(), originClass);
    		}
    	}

    	return proxyClass;
    }

    private static final String FAKE_CLASS_PROXY_ACTIVITY = "com.elrotec.framework.foundation.BasePluginActivity";
    private static final String FAKE_CLASS_PROXY_FRAGMENT_ACTIVITY = "com.elrotec.framework.extend.support.BasePluginFragmentActivity";
    private static final String FAKE_CLASS_PROXY_SERVICE = "com.elrotec.framework.foundation.BasePluginService";

	private void registerProxyServices() {
		tryRegisterProxyService(1);
	}

	/**
	 * Recursing before pushing means higher indices are pushed first, so ProxyService1 ends on
	 * top. Probing stops at the first missing index, so if ProxyService3 is absent, ProxyService4
	 * is never tried.
	 */
	private void tryRegisterProxyService(int index) {
		if (index >= maxTryTimes) {
			return;
		}

		Class proxyService = null;

		try {
			proxyService = Class.forName("com.elrotec.framework.proxy.ProxyService" + index);
		} catch (ClassNotFoundException e1) {
			return;
		}

		tryRegisterProxyService(index + 1);

		proxyServices.push(proxyService);
	}

	/**
	 * Returns null when no proxy is currently allocated to that service name.
	 */
	private Class getRunningProxyService(String destClassName) {
		return runningProxyServiceIndex.get(destClassName);
	}
}
