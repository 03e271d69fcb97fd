/*
 * Forwards logging and log-setting calls to a service object found through the framework. For each
 * call it looks up the interface method by name and parameter types and invokes it reflectively.
 * The service and the interface class are resolved once, in the constructor. If either is missing,
 * every call returns at once and does nothing, and any exception from lookup or invocation is
 * caught so it never reaches the caller.
 */
package com.elrotec.framework.plugable;

import android.util.Log;

import com.elrotec.framework.foundation.Framework;

import java.lang.reflect.Method;

/**
 * Bridge to the standard logger service (com.elrotec.plugable.api.standard.ILogger) that a plugin
 * provides. The interface ships with the plugin, so its methods, named as the bridge's own, are
 * called by reflection. A failing call is written to logcat only.
 */
class StandardLoggerBridge extends Logger.LoggerBridge {
	private static final String TAG = "StandardLoggerBridge";
	private static final String SERVICE_NAME = ".standard.ILogger";
	private static final String API_CLASS = "com.elrotec.plugable.api.standard.ILogger";

	/**
	 * Parameter lists for the two- and three-argument log methods, shared so they are not rebuilt
	 * for each message.
	 */
	private static final Class<?>[] MSG = {String.class, String.class};
	private static final Class<?>[] MSG_THROWABLE = {String.class, String.class, Throwable.class};

	private final Object service;
	private Class<?> api;

	StandardLoggerBridge() {
		// Looked up once. Because the field is final, a null result leaves the bridge silent for
		// its whole lifetime.
		service = Framework.getInstance().findService(SERVICE_NAME, 0);
		// api stays null when the class cannot be loaded, and call treats that the same as a
		// missing service.
		try {
			// Served by the framework's interceptor from the plugin that declares it.
			api = Class.forName(API_CLASS);
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "Standard logger interface not found", e);
		}
	}

	private void call(String method, Class<?>[] types, Object... args) {
		if (service == null || api == null) {
			return;
		}
		try {
			// getMethod matches only public methods, and the parameter types must match exactly.
			// For example, enable must be declared with a primitive boolean, not Boolean.
			Method m = api.getMethod(method, types);
			m.invoke(service, args);
		} catch (Exception e) {
			Log.w(TAG, "Call standard logger failed: " + method, e);
		}
	}

	void enable(boolean open) {
		// The boolean is boxed into the varargs array, and Method.invoke unboxes it again to match
		// the primitive parameter.
		call("enable", new Class<?>[] {boolean.class}, open);
	}

	void setWriteConsole(boolean isWriteConsole) {
		call("setWriteConsole", new Class<?>[] {boolean.class}, isWriteConsole);
	}

	void setBaseDir(String baseDir) {
		call("setBaseDir", new Class<?>[] {String.class}, baseDir);
	}

	void setFileMaxSize(long size) {
		// long.class is required here. An interface method taking int would not be found, and the
		// call would only log a warning.
		call("setFileMaxSize", new Class<?>[] {long.class}, size);
	}

	void setFileAmount(int amount) {
		call("setFileAmount", new Class<?>[] {int.class}, amount);
	}

	void setFileRemainPeriod(int days) {
		call("setFileRemainPeriod", new Class<?>[] {int.class}, days);
	}

	void setLogLevel(int level) {
		call("setLogLevel", new Class<?>[] {int.class}, level);
	}

	/**
	 * Resolves to the two-argument v; the throwable overload below is a separate method selected
	 * by MSG_THROWABLE.
	 */
	void v(String tag, String msg) {
		call("v", MSG, tag, msg);
	}

	void d(String tag, String msg) {
		call("d", MSG, tag, msg);
	}

	void i(String tag, String msg) {
		call("i", MSG, tag, msg);
	}

	void w(String tag, String msg) {
		call("w", MSG, tag, msg);
	}

	void e(String tag, String msg) {
		call("e", MSG, tag, msg);
	}

	void v(String tag, String msg, Throwable throwable) {
		call("v", MSG_THROWABLE, tag, msg, throwable);
	}

	void d(String tag, String msg, Throwable throwable) {
		call("d", MSG_THROWABLE, tag, msg, throwable);
	}

	void i(String tag, String msg, Throwable throwable) {
		call("i", MSG_THROWABLE, tag, msg, throwable);
	}

	void w(String tag, String msg, Throwable throwable) {
		call("w", MSG_THROWABLE, tag, msg, throwable);
	}

	void e(String tag, String msg, Throwable throwable) {
		call("e", MSG_THROWABLE, tag, msg, throwable);
	}
}
