/*
 * Provides a static logging facade whose calls are forwarded to a replaceable bridge object. The
 * bridge starts as a built-in one that writes to android.util.Log, and attachService swaps in
 * another bridge when the framework reports the logger service. All settings setters do nothing
 * while a password lock is held. When sensitive-info hiding is on, the overloads that take a
 * throwable log only a short label in brackets after the message instead of the throwable itself.
 */
package com.elrotec.framework.plugable;

import android.util.Log;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.security.acl.NotOwnerException;
import java.sql.SQLException;
import java.util.ConcurrentModificationException;
import java.util.MissingResourceException;
import java.util.jar.JarException;

public class Logger {
	/**
	 * These values equal the android.util.Log priority constants of the same names.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;

	/**
	 * Log calls and settings calls all go to whichever bridge is current. attachService passes no
	 * earlier settings to the new bridge, so settings applied before it stay with the old one.
	 */
	private static LoggerBridge bridge = new DefaultLoggerBridge();

	private static boolean hideSensitiveExceptionInfo = false;
	/**
	 * A non-null value means settings are locked, and every setter checks it before acting.
	 */
	private static String settingLockPasswd = null;

	/**
	 * The default bridge is replaced only when the framework reports the service. Otherwise
	 * logging stays on android.util.Log.
	 */
	public static void attachService() {
		if (Framework.getInstance().isServiceAvailable(".standard.ILogger")) {
			bridge = new StandardLoggerBridge();
		}
	}

	public static void enable(boolean open) {
		if (settingLockPasswd == null) {
			bridge.enable(open);
		}
	}

	public static void setWriteConsole(boolean isWriteConsole) {
		if (settingLockPasswd == null) {
			bridge.setWriteConsole(isWriteConsole);
		}
	}

	public static void hideSensitiveExceptionInfo(boolean hide) {
		if (settingLockPasswd == null) {
			hideSensitiveExceptionInfo = hide;
		}
	}

	public static void setBaseDir(String baseDir) {
		if (settingLockPasswd == null) {
			bridge.setBaseDir(baseDir);
		}
	}

	public static void setFileMaxSize(long size) {
		if (settingLockPasswd == null) {
			bridge.setFileMaxSize(size);
		}
	}

	public static void setFileAmount(int amount) {
		if (settingLockPasswd == null) {
			bridge.setFileAmount(amount);
		}
	}

	public static void setFileRemainPeriod(int days) {
		if (settingLockPasswd == null) {
			bridge.setFileRemainPeriod(days);
		}
	}

	public static void setLogLevel(int level) {
		if (settingLockPasswd == null) {
			bridge.setLogLevel(level);
		}
	}

	/**
	 * Only the first lock takes effect. While a lock is held, a second call cannot replace the
	 * password, and passing null leaves the settings unlocked.
	 */
	@AvailableAfterVersion("0.8.0")
	public static void lockSetting(String passwd) {
		if (settingLockPasswd == null) {
			settingLockPasswd = passwd;
		}
	}

	@AvailableAfterVersion("0.8.0")
	public static void unlockSetting(String passwd) {
		if (passwd != null && passwd.equals(settingLockPasswd)) {
			settingLockPasswd = null;
		}
	}

	/**
	 * The two-argument overloads carry no throwable, so the hiding flag has no effect on them.
	 */
	public static void v(String tag, String msg) {
		bridge.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		bridge.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		bridge.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		bridge.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		bridge.e(tag, msg);
	}

	/**
	 * With hiding on, a message "load failed" with a FileNotFoundException is logged as "load
	 * failed [invalid file]", and no stack trace reaches the bridge.
	 */
	public static void v(String tag, String msg, Throwable throwable) {
		if (hideSensitiveExceptionInfo) {
			bridge.v(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
		} else {
			bridge.v(tag, msg, throwable);
		}
	}

	public static void d(String tag, String msg, Throwable throwable) {
		if (hideSensitiveExceptionInfo) {
			bridge.d(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
		} else {
			bridge.d(tag, msg, throwable);
		}
	}

	public static void i(String tag, String msg, Throwable throwable) {
		if (hideSensitiveExceptionInfo) {
			bridge.i(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
		} else {
			bridge.i(tag, msg, throwable);
		}
	}

	public static void w(String tag, String msg, Throwable throwable) {
		if (hideSensitiveExceptionInfo) {
			bridge.w(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
		} else {
			bridge.w(tag, msg, throwable);
		}
	}

	public static void e(String tag, String msg, Throwable throwable) {
		if (hideSensitiveExceptionInfo) {
			bridge.e(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
		} else {
			bridge.e(tag, msg, throwable);
		}
	}

	/**
	 * The checks use instanceof, so subclasses of the listed types get the same label. Any other
	 * throwable falls back to toString, which shows its class name and message. The throwable must
	 * be non-null, because that fallback calls a method on it.
	 */
	private static String filterSensitiveInfo(Throwable throwable) {
		if (throwable instanceof FileNotFoundException) {
			return "invalid file";
		} else if (throwable instanceof JarException) {
			return "invalid jar";
		} else if (throwable instanceof MissingResourceException) {
			return "invalid resource";
		} else if (throwable instanceof NotOwnerException) {
			return "invalid owner";
		} else if (throwable instanceof ConcurrentModificationException) {
			return "invalid modification";
		} else if (throwable instanceof BindException) {
			return "invalid bind";
		} else if (throwable instanceof OutOfMemoryError) {
			return "invalid memory";
		} else if (throwable instanceof StackOverflowError) {
			return "invalid stack";
		} else if (throwable instanceof SQLException) {
			return "invalid sql";
		} else {
			return throwable.toString();
		}
	}

	/**
	 * The constructor is private because the class is used only through its static members.
	 */
	private Logger() {}

	/**
	 * Holds a single on/off flag. The file-related settings have no effect here because output
	 * goes only to android.util.Log.
	 */
	private static class DefaultLoggerBridge extends LoggerBridge {
		/**
		 * Output starts enabled, so logging works before any configuration is done.
		 */
		private boolean defaultModeEnabled =  true;

		void enable(boolean open) {
			defaultModeEnabled = open;
		}

		/**
		 * This setter can only turn output off. For example, setWriteConsole(false) then
		 * setWriteConsole(true) leaves output off, and only enable(true) turns it back on.
		 */
		void setWriteConsole(boolean isWriteConsole) {
			if (defaultModeEnabled) {
				defaultModeEnabled = isWriteConsole;
			}
		}

		void setBaseDir(String baseDir) {
		}

		void setFileMaxSize(long size) {
		}

		void setFileAmount(int amount) {
		}

		void setFileRemainPeriod(int days) {
		}

		void setLogLevel(int level) {
		}

		void v(String tag, String msg) {
			if (defaultModeEnabled) {
				Log.v(tag, msg);
			}
		}

		void d(String tag, String msg) {
			if (defaultModeEnabled) {
				Log.d(tag, msg);
			}
		}

		void i(String tag, String msg) {
			if (defaultModeEnabled) {
				Log.i(tag, msg);
			}
		}

		void w(String tag, String msg) {
			if (defaultModeEnabled) {
				Log.w(tag, msg);
			}
		}

		void e(String tag, String msg) {
			if (defaultModeEnabled) {
				Log.e(tag, msg);
			}
		}

		void v(String tag, String msg, Throwable throwable) {
			if (defaultModeEnabled) {
				Log.v(tag, msg, throwable);
			}
		}

		void d(String tag, String msg, Throwable throwable) {
			if (defaultModeEnabled) {
				Log.d(tag, msg, throwable);
			}
		}

		void i(String tag, String msg, Throwable throwable) {
			if (defaultModeEnabled) {
				Log.i(tag, msg, throwable);
			}
		}

		void w(String tag, String msg, Throwable throwable) {
			if (defaultModeEnabled) {
				Log.w(tag, msg, throwable);
			}
		}

		void e(String tag, String msg, Throwable throwable) {
			if (defaultModeEnabled) {
				Log.e(tag, msg, throwable);
			}
		}
	}

	/**
	 * Defines the contract that every bridge implements. The members are package-private, so only
	 * classes in this package can implement them.
	 */
	abstract static class LoggerBridge {
		abstract void enable(boolean open);
		abstract void setWriteConsole(boolean isWriteConsole);
		abstract void setBaseDir(String baseDir);
		abstract void setFileMaxSize(long size);
		abstract void setFileAmount(int amount);
		abstract void setFileRemainPeriod(int days);
		abstract void setLogLevel(int level);
		abstract void v(String tag, String msg);
		abstract void d(String tag, String msg);
		abstract void i(String tag, String msg);
		abstract void w(String tag, String msg);
		abstract void e(String tag, String msg);
		abstract void v(String tag, String msg, Throwable throwable);
		abstract void d(String tag, String msg, Throwable throwable);
		abstract void i(String tag, String msg, Throwable throwable);
		abstract void w(String tag, String msg, Throwable throwable);
		abstract void e(String tag, String msg, Throwable throwable);
	}
}
