package com.elrotec.framework.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.ReflectionUtil;
import com.elrotec.framework.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A base class holding the internal state a proxy component uses to forward calls to its plugin component.
 */
public class ProxyBase {

	/**
	 * log tag
	 */
	private static final String TAG = "ProxyBase";

	/**
	 * Extra key indicate the actual class to launch
	 */
	private static final String EXTRA_CLASS = "extra.class";

	/**
	 * The target plugin component's extra bundle 
	 */
	private static final String EXTRA_BUNDLE = "extra.bundle";

	/**
	 * Class finder for all components in all plugins
	 */
	static PluginClassFinder classFinder = null;

	/**
	 * plugin component class name
	 */
	private String remoteClassName = null;
	
	public String getRemoteClassName() {
		return remoteClassName;
	}
	
	/**
	 * plugin component instance
	 */
	public Object remoteComponent = null;
	
	/**
	 * extra bundle in the launching intent
	 */
	public Bundle extraBundle = null;

	/**
	 * Plugin component lifecycle method caches: standard lifecycle method name and Method instance
	 */
	private HashMap<String, Method> lifeCycleMethods = new HashMap<String, Method>();

	/**
	 * Generate a intent which indicates proxy component to launch. This method works both for generating proxy activity
	 * intent and service intent.
	 * 
	 * @param context
	 *            Generally this is the Activity or Service which is launching the delegated component
	 * @param actualIntent
	 *            The origin intent which is the plugin component
	 * @param proxyComponentClass
	 *            The activity or service proxy class
	 * @return The intent which indicate the proxy activity/service to launch
	 */
	public static Intent generateProxyIntent(Context context, Intent actualIntent, Class proxyComponentClass) {
		// actualIntent must name an explicit component, since only its class name is read. Only
		// that name and the extras are carried in the proxy intent; the action, data and flags of
		// actualIntent are not copied.
		String actualCls = actualIntent.getComponent().getClassName();
		Bundle extras = actualIntent.getExtras();
		Intent proxyIntent = new Intent();
		proxyIntent.setClass(context, proxyComponentClass);
		proxyIntent.putExtra(EXTRA_CLASS, actualCls);
		// Extras may be null, and the receiving side then reads a null extraBundle.
		proxyIntent.putExtra(EXTRA_BUNDLE, extras);
		return proxyIntent;
	}

	/**
	 * Check whether the activity is initialized consistently. Currently, in the cases that activity transited from
	 * destroyed by system after crash to re-init state(savedInstanceState != null), the activity may have some state
	 * inconformity since Android's activity re-initialization is designed only for the cases of re-building activity
	 * from a long-saved status to currently UI state, such as change the language, change the device directional.
	 * 
	 * @param theActivity
	 *            current activity
	 * @param savedInstanceState
	 *            the incoming bundle
	 * @return true if the activity is initialized consistently, false otherwise
	 */
	public static boolean checkActivityConsistence(Activity theActivity, Bundle savedInstanceState) {
		boolean consistence = true;
		// A fresh launch, with a null bundle, is always consistent. A restored one is rejected
		// only when RestartWhenActivityReinitialized is true and the Framework is not yet
		// initialized. In that case the app is relaunched from its launcher intent and this
		// activity finishes.
		if (savedInstanceState != null) {
			// currently, if it is in re-init state, restart the activity
			Boolean restartActivityIfInitializedWithInconformity = (Boolean) CustomizedConfig.getInstance().getConfig(
					ConfigType.RestartWhenActivityReinitialized);
			if (null != restartActivityIfInitializedWithInconformity
					&& restartActivityIfInitializedWithInconformity.booleanValue()
					&& !Framework.getInstance().isInitialized()) {
				// restart the app, if user configured and framework is not initialized
				Intent intent = theActivity.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(theActivity.getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				theActivity.startActivity(intent);
				theActivity.finish();
				Logger.w(TAG, "Activity re-initialized with inconformity");
				consistence = false;
			}
		}
		return consistence;
	}

	/**
	 * Get the component class by class name.
	 * 
	 * @param className
	 *            the class name
	 * @return the target component class
	 */
	private static Class getComponentClass(final String className) {
		Class componentCls = null;
		// Returns null and logs when no class finder has been set yet or the name is null or
		// empty.
		if (classFinder == null || StringUtil.isEmpty(className)) {
			componentCls = null;
			String errorInfo = "Cannot get component class: " + className + ", classFinder: " + classFinder;
			Logger.e(TAG, errorInfo);
		} else {
			componentCls = classFinder.findAllClass(className, null);
			if (componentCls == null) {
				String errorInfo = "Cannot find component class: " + className;
				Logger.e(TAG, errorInfo);
			}
		}
		return componentCls;
	}

	/**
	 * Generate the target component.
	 * 
	 * @param intent
	 *            the incoming intent
	 * @return target component
	 */
	public Object generateRemoteComponent(Intent intent) {
		if (null == intent) {
			return null;
		}
		// These fields are set before the class lookup, so they keep the intent's values even when
		// creation fails.
		remoteClassName = intent.getStringExtra(EXTRA_CLASS);
		extraBundle = intent.getBundleExtra(EXTRA_BUNDLE);
		Logger.d(TAG, "Begin to generate remote component, remoteClassName: " + remoteClassName + ", extraBundle: "
				+ extraBundle);

		Class remoteComponentCls = getComponentClass(remoteClassName);
		if (null == remoteComponentCls) {
			Logger.e(TAG, "Generate remote component failed, remoteComponentCls is null.");
			return null;
		}

		try {
			// newInstance needs an accessible no-argument constructor on the plugin class.
			// Exceptions thrown by that constructor itself are not caught here and propagate to
			// the caller.
			remoteComponent = remoteComponentCls.newInstance();
		} catch (InstantiationException e) {
			Logger.e(TAG, "Generate remote component failed, instantiation exception");
		} catch (IllegalAccessException e) {
			Logger.e(TAG, "Generate remote component failed, illegal access");
		}
		return remoteComponent;
	}

	/**
	 * Invoke a lifecycle method in target plugin component.
	 * 
	 * @param methodName
	 *            The lifecycle method name
	 * @param paramsTypes
	 *            Method param types
	 * @param params
	 *            Method params
	 * @return The lifecycle method invoking result
	 */
	public Object onLifeCycleMethod(String methodName, Class[] paramsTypes, Object[] params) {
		Object result = null;
		if (remoteComponent == null) {
			Logger.e(TAG, "No remote component created, can not execute life cycle method: " + methodName);
			return null;
		}

		// because method.getParameterTypes/method.invoke needs classes[]/objects[],
		// but null/null passed here will cause exception, so convert them to empty array
		Class[] tempParamTypes = new Class[0];
		Object[] tempParams = new Object[0];
		// If either array is null, both fall back to empty arrays, and the call then targets the
		// no-argument method of that name.
		if (paramsTypes != null && params != null) {
			tempParamTypes = paramsTypes;
			tempParams = params;
		}
		// invoke method by cached method
		Method method = getRegisteredMethod(methodName);
		if (null != method) {
			try {
				result = method.invoke(remoteComponent, tempParams);
			} catch (Exception e) {
				Logger.w(TAG, "Invoke method [" + methodName + "] failed:", e);
				smartTransmitException(e, methodName);
			}
		} else {
			// use reflection to get the method from remoteComponent's class
			try {
				// setAccessible lets the plugin declare lifecycle methods as protected or private.
				// The method is cached only after an invoke that did not throw, so a failing call
				// is looked up again next time.
				method = ReflectionUtil.getDeclaredMethod(remoteComponent.getClass(), methodName, tempParamTypes);
				method.setAccessible(true);
				result = method.invoke(remoteComponent, tempParams);
				// register method for next invoke.
				registerMethod(methodName, method);
			} catch (NoSuchMethodException e) {
				// A plugin that does not declare the method is an expected case; the call just
				// yields null.
				Logger.i(TAG, "Invoke method [" + methodName + "] failed, " + "NoSuchMethodException in remote: "
						+ remoteClassName);
			} catch (Exception e) {
				Logger.i(TAG, "Invoke method [" + methodName + "] failed, exception in remote: " + remoteClassName
						+ ", remoteComponent: " + remoteComponent, e);
				smartTransmitException(e, methodName);
			}
		}
		return result;
	}

	/**
	 * Register the lifecycle method.
	 * 
	 * @param key
	 *            the method name
	 * @param value
	 *            the target method
	 */
	private void registerMethod(String key, Method value) {
		if (lifeCycleMethods != null && value != null) {
			// Register only once time
			if (!lifeCycleMethods.containsKey(key)) {
				lifeCycleMethods.put(key, value);
			}
		}
	}

	/**
	 * Get the lifecycle method from cache.
	 * 
	 * @param key
	 *            the method name
	 * @return the target method
	 */
	private Method getRegisteredMethod(String key) {
		Method method = null;
		if (lifeCycleMethods != null) {
			if (lifeCycleMethods.containsKey(key)) {
				method = lifeCycleMethods.get(key);
			}
		}


		return method;
	}

	/**
	 * Rethrow the specified exception if it needs to be transmitted.
	 * 
	 * @param e
	 *            the exception
	 * @param customizedMethodName
	 *            the customized method name
	 */
	private void smartTransmitException(Exception e, String customizedMethodName) {
		// Only a RuntimeException can be rethrown; one thrown by the invoked method arrives wrapped
		// in an InvocationTargetException. Checked exceptions are always logged and swallowed, and
		// the caller gets null.
		Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
		if (cause instanceof RuntimeException) {
			RuntimeException rexp = (RuntimeException) cause;
			if (needTransmitException(rexp, customizedMethodName)) {
				throw rexp;
			}
		}
	}

	/**
	 * Check whether an exception caught from the customized component was thrown from the customized method itself, in
	 * which case it should be rethrown rather than swallowed.
	 * 
	 * @param e
	 *            customized component exception
	 * @param customizedMethodName
	 *            The plugin's customized lifecycle method need to be invoked
	 * @return if the exception need to be throw for custom component, then return true, else false
	 */
	private boolean needTransmitException(Exception e, String customizedMethodName) {
		boolean transmit = false;
		StackTraceElement[] trace = e.getStackTrace();
		if (trace != null) {
			// A frame with the lifecycle method's name anywhere in the trace is enough; the class
			// of that frame is not compared.
			for (int i = 0; i < trace.length; i++) {
				if (trace[i].getMethodName().equals(customizedMethodName)) {
					transmit = true;
					String verboseOutputForException = "Exception is "
							+ ((transmit) ? "" : "NOT ") + "throw from customized method: " + customizedMethodName
							+ ", class: " + remoteComponent.getClass().getName();
					Logger.v(TAG, verboseOutputForException, e);
					break;
				}
			}
		} else {
			String errorInfo = "Cannot get stack trace from exception, method: " + customizedMethodName + ", class: "
					+ remoteComponent.getClass().getName();
			Logger.v(TAG, errorInfo, e);
		}

		return transmit;
	}
}
