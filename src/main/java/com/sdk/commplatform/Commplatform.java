/*
 * Exposes the SDK as one shared instance that forwards login, payment, bundle, gift, subscription
 * and profile calls to a GamePluginServiceBridge. That bridge is created only inside a successful
 * Framework init callback. Init or init stores the first usable Context. Later calls read it to
 * pick an Activity whose UI thread runs a deferred start, and a few calls also pass it to the
 * Framework. When a public method runs before any bridge exists, it starts the Framework, then
 * builds and stores a bridge in the callback and replays the same call on it. Methods with a
 * return value give 0 or a fixed fallback while that work is still pending.
 */
package com.sdk.commplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.foundation.Framework.OnInitListener;
import com.elrotec.framework.plugable.Logger;
import com.sdk.commplatform.MiscCallbackListener.OnClientLoginProcessListener;
import com.sdk.commplatform.MiscCallbackListener.OnLoginProcessListener;
import com.sdk.commplatform.MiscCallbackListener.OnPayProcessListener;
import com.sdk.commplatform.PageCallbackListener.OnPauseCompleteListener;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.GiftList;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.entry.SkuDetail;
import com.sdk.commplatform.entry.UserProfile;
import com.sdk.commplatform.impl.odin.GamePluginServiceBridge;

import java.util.List;

/**
 * SDK主类
 */
public class Commplatform implements CommplatformInterface {
	private static final String TAG = "Commplatform";
	/**
	 * Created when the class loads, so getInstance never returns null and every caller shares the
	 * bridge and context fields below.
	 */
	private static Commplatform instance = new Commplatform();
	/**
	 * Null until a Framework start succeeds in one of the onInit callbacks. Every null check below
	 * uses it to choose between forwarding directly and starting the Framework first. It is
	 * reassigned on each successful lazy start, so the bridge stored by the last callback to run
	 * is the one later calls reach.
	 */
	private GamePluginServiceBridge gamePluginServiceBridge;
	/**
	 * Set by the first Init or init call that supplies a non-null value, and not replaced after
	 * that. Lazy paths fall back to it when their own Context argument is not an Activity. pause,
	 * setProfileUpdateListener and setScreenOrientation pass it to the Framework directly.
	 */
	private Context context;
	
	private final static int NFLAG_DEFAULT_VALUE = 0;

	/**
	 * 获取Commplatform实例
	 */
	public static Commplatform getInstance() {
		return instance;
	}
	
	/**
	 * Private so that getInstance is the only way to reach the shared instance.
	 */
	private Commplatform() {
		
	}

	/**
	 * Checks callback and then appInfo, and returns without calling back if either is null.
	 * Otherwise it records appInfo.ctx as the stored context when none is set yet, then runs
	 * initFramework. Example: a first call whose appInfo.ctx is an Activity stores that Activity
	 * and posts the start to its UI thread. A later call with a different Activity still posts to
	 * the first one, because the stored context is kept.
	 */
	@Override
	public void Init(final int nFlag, final AppInfo appInfo,
			final CallbackListener<Integer> callback) {
		if (callback == null) {
			Logger.w(TAG, "Init | no callback");
			return;
		}
		
		if (appInfo == null) {
			Logger.w(TAG, "Init | appInfo is null");
			return;
		}
		
		if (this.context == null) {
			this.context = appInfo.ctx;
		}
		Logger.d(TAG, "start init odin.");
		if (this.context instanceof Activity) {
			Activity ctxActivity = (Activity)context;
			ctxActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs later on the UI thread, so Init returns before the Framework start
					// begins; the outcome arrives only through callback.
					initFramework(nFlag, appInfo, callback);
				}
			});
		} else {
			Logger.d(TAG, "ctx is not activity");
			// With no Activity stored, the start runs synchronously on the caller's thread.
			initFramework(nFlag, appInfo, callback);
		}
	}
	
	/**
	 * Stores activity as the context only when none is stored yet, then runs initFramework4init on
	 * the stored Activity's UI thread if it is one. Always returns 0, because the real outcome
	 * reaches onInitCompleteListener later. With a null activity and no stored context, the start
	 * runs on the calling thread and passes a null stored context to the Framework.
	 */
	@Override
	public int init(final Activity activity, final AppInfo appInfo,final OnInitCompleteListener onInitCompleteListener) {
		
		if (activity != null && this.context == null) {
			this.context = activity;
		}
		
		if (this.context instanceof Activity) {
			((Activity) this.context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initFramework4init(activity, appInfo, onInitCompleteListener);
				}
			});
		} else {
			Logger.d(TAG, "ctx is not activity");
			initFramework4init(activity, appInfo, onInitCompleteListener);
		}
		return 0;
	}
	
	/**
	 * Shared start for Init. It tries to load the native library, enables the built-in plugin
	 * check, then starts the Framework with the stored context rather than appInfo.ctx. On failure
	 * the callback gets -1 and a null result. On success a new bridge is stored and Init is
	 * replayed on it with the original flag, appInfo and callback.
	 */
	private void initFramework(final int nFlag, final AppInfo appInfo,
			final CallbackListener<Integer> callback) {
		// A missing or failing native library is caught as a Throwable and only logged, so the
		// Framework start below still runs.
		try {
			System.loadLibrary("Dummy");
		} catch (Throwable t) {
			Logger.w(TAG, "load Dummy failed!!!!");
		}
		
		// Set before init is called. Only the Init, init and ClientInit starts set this option;
		// the other lazy starts leave it as it is.
		Framework.getInstance().config(ConfigType.CheckBuildInPluginExistence, true);
		Framework.getInstance().init(this.context, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
					// -1 with a null result is the only failure this method reports itself; every
					// other result comes from the bridge.
					callback.callback(-1, null);
				} else {
					// A bridge is made only after a successful start, so a non-null field means
					// the Framework has started at least once.
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.Init(nFlag,
							appInfo, callback);
				}
			}
		});
	}
	
	/**
	 * Same steps as initFramework, but for the Activity-based init. A failed start is reported as
	 * -9990 through finishInitProcess. Success replays init on the new bridge with the original
	 * activity, which may differ from the stored context when one was already set.
	 */
	private void initFramework4init(final Activity activity, final AppInfo appInfo,
			final OnInitCompleteListener onInitCompleteListener) {
		try {
			System.loadLibrary("Dummy");
		} catch (Throwable t) {
			Logger.w(TAG, "load Dummy failed!!!!");
		}
		
		Framework.getInstance().config(ConfigType.CheckBuildInPluginExistence, true);
		Framework.getInstance().init(this.context, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init for init failed.");
					onInitCompleteListener.finishInitProcess(-9990);
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.init(activity,
							appInfo, onInitCompleteListener);
				}
			}
		});
	}

	/**
	 * Only forwards; with no bridge it logs and returns without starting the Framework. The field
	 * keeps its bridge afterwards, so later calls still forward to that bridge instead of starting
	 * again.
	 */
	@Override
	public void destroy() {
		if (null == gamePluginServiceBridge) {
			Logger.w(TAG, "destroy, no service bridge, please init first.");
			return;
		}
		gamePluginServiceBridge.destroy();
	}

	/**
	 * Read-only accessors like this one never start the Framework. Before a bridge exists they
	 * return a fallback, which here is null.
	 */
	@Override
	public String getAppName() {
		if (null == gamePluginServiceBridge) {
			Logger.w(TAG, "getAppName, no service bridge, please init first.");
			return null;
		}
		return gamePluginServiceBridge.getAppName();
	}

	/**
	 * Lazy-start pattern used by most calls below. With a bridge, the call is forwarded directly.
	 * Without one, the Framework is started on the UI thread of ctx (or of the stored context when
	 * ctx is not an Activity), and the call is forwarded from the init callback.
	 */
	@Override
	@Deprecated
	public void Login(final Context ctx, final OnLoginProcessListener onLoginProcessListener) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.Login(ctx, onLoginProcessListener);
		} else {
			Logger.w(TAG, "Login, no service bridge, start to init odin.");
			// When neither the argument nor the stored context is an Activity, loginFramework runs
			// at once on the calling thread instead of being posted.
			if (ctx instanceof Activity || this.context instanceof Activity) {
				// An Activity ctx takes precedence over the stored context when choosing the
				// Activity whose UI thread runs the start.
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loginFramework(ctx, onLoginProcessListener);
					}
				});
			} else {
				loginFramework(ctx, onLoginProcessListener);
			}
		}
	}
	
	/**
	 * Starts the Framework with the caller's ctx, not the stored context. Example: ctx is an
	 * Application and an Activity is stored. The stored Activity only supplies the UI thread,
	 * while the Framework still receives the Application. A failure calls finishLoginProcess(-13);
	 * success stores a new bridge and replays Login on it.
	 */
	private void loginFramework(final Context ctx, final OnLoginProcessListener onLoginProcessListener) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
					onLoginProcessListener.finishLoginProcess(-13);
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.Login(ctx, onLoginProcessListener);
				}
			}
		});
	}

	/**
	 * Follows the same lazy start as Login and passes param through to the bridge unchanged on
	 * both paths.
	 */
	@Override
	public void LoginEx(final Context ctx,final Bundle param,final CallbackListener<Bundle> callback) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.LoginEx(ctx,param,callback);
		} else {
			Logger.w(TAG, "Login, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoginExFramework(ctx, param,callback);
					}
				});
			} else {
				LoginExFramework(ctx,param, callback);
			}
		}
	}
	
	/**
	 * A failed start gives the callback -13 with a null Bundle, the same code Login reports.
	 */
	private void LoginExFramework(final Context ctx,final Bundle param,final CallbackListener<Bundle> callback) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
					callback.callback(-13, null);
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.LoginEx(ctx,param,callback);
				}
			}
		});
	}

	/**
	 * Returns false before any bridge exists, even while a start is pending, and triggers no start
	 * itself.
	 */
	@Override
	public boolean isLogined() {
		if (null == gamePluginServiceBridge) {
			Logger.w(TAG, "getLoginUin, no service bridge, please init first.");
			return false;
		}

		return gamePluginServiceBridge.isLogined();
	}

	/**
	 * Same lazy start as Login. nFlag and ctx are captured by the posted task, so the replay
	 * receives the values from this call.
	 */
	@Override
	public void Logout(final int nFlag, final Context ctx) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.Logout(nFlag, ctx);
		} else {
			Logger.w(TAG, "Logout, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						logoutFramework(nFlag, ctx);
					}
				});
			} else {
				logoutFramework(nFlag, ctx);
			}
		}
	}

	/**
	 * A failed start is only logged here, because Logout takes no listener to report to.
	 */
	private void logoutFramework(final int nFlag, final Context ctx) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.Logout(nFlag, ctx);
				}
			}
		});
	}
	
	/**
	 * Null before a bridge exists; no start is triggered.
	 */
	@Override
	public String getLoginUin() {
		if (null == gamePluginServiceBridge) {
			Logger.w(TAG, "getLoginUin, no service bridge, please init first.");
			return null;
		}

		return gamePluginServiceBridge.getLoginUin();
	}

	/**
	 * Returns the bridge's value when a bridge exists. Otherwise it returns 0 at once and starts
	 * the Framework on the calling thread, with no UI-thread post here. A failed start is reported
	 * to onPayProcessListener as -1.
	 */
	@Override
	public int UniPay(final BuyInfo order, final Context ctx,
			final OnPayProcessListener onPayProcessListener) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.UniPay(order, ctx,
					onPayProcessListener);
		} else {
			Logger.w(TAG, "UniPay, no service bridge, start to init odin.");
			Framework.getInstance().init(ctx, new OnInitListener() {
				
				@Override
				public void onInit(boolean result) {
					Logger.d(TAG, "init odin callback.");
					if (!result) {
						// odin init failed.
						Logger.w(TAG, "ODIN Framework init failed.");
						// The listener may be null, so it is checked before the failure is
						// reported.
						if (onPayProcessListener != null) {
							onPayProcessListener.finishPayProcess(-1);
						}
					} else {
						gamePluginServiceBridge = new GamePluginServiceBridge();
						// The replay's return value is dropped, because UniPay has already
						// returned 0 to its caller.
						gamePluginServiceBridge.UniPay(order, ctx, onPayProcessListener);
					}
				}
			});
		}
		return 0;
	}

	/**
	 * Like UniPay, this starts the Framework on the calling thread and returns 0 while the start
	 * is pending. Here, though, a failed start is only logged and onPayProcessListener is not
	 * called.
	 */
	@Override
	public int UniPayAsyn(final BuyInfo order, final Context ctx,
			final OnPayProcessListener onPayProcessListener) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.UniPayAsyn(order, ctx,
					onPayProcessListener);
		} else {
			Logger.w(TAG, "UniPayAsyn, no service bridge, start to init odin.");
			Framework.getInstance().init(ctx, new OnInitListener() {
				
				@Override
				public void onInit(boolean result) {
					Logger.d(TAG, "init odin callback.");
					if (!result) {
						// odin init failed.
						Logger.w(TAG, "ODIN Framework init failed.");
					} else {
						gamePluginServiceBridge = new GamePluginServiceBridge();
						gamePluginServiceBridge.UniPayAsyn(order, ctx, onPayProcessListener);
					}
				}
			});
		}
		return 0;
	}

	/**
	 * -1 marks that no bridge exists yet; nothing is started.
	 */
	@Override
	public int getAppId() {
		if (null == gamePluginServiceBridge) {
			Logger.w(TAG, "getAppId, no service bridge, please init first.");
			return -1;
		}
		return gamePluginServiceBridge.getAppId();
	}

	/**
	 * Reports NotLogin whenever no bridge exists, including while a lazy start is still pending.
	 */
	@Override
	public LoginStatus getLoginStatus() {
		if (null == gamePluginServiceBridge) {
			Logger.w(TAG,
					"getLoginStatus, no service bridge, please init first.");
			return LoginStatus.NotLogin;
		}
		return gamePluginServiceBridge.getLoginStatus();
	}

	/**
	 * Gives an empty string rather than null when no bridge exists.
	 */
	@Override
	public String getSessionId() {
		if (null == gamePluginServiceBridge) {
			Logger.w(TAG, "getSessionId, no service bridge, please init first.");
			return "";
		}
		return gamePluginServiceBridge.getSessionId();
	}

	/**
	 * Returns the bridge's value when a bridge exists. Otherwise it returns 0 after posting or
	 * running the start. If that start fails, payListener receives nothing and only a warning is
	 * logged.
	 */
	@Override
	public int UniPayExt(final Payment payment, final Context ctx,
			final CallbackListener<PayResult> payListener) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.UniPayExt(payment, ctx, payListener);
		} else {
			Logger.w(TAG, "UniPayExt, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						unipayExtFramework(payment, ctx, payListener);
					}
				});
			} else {
				unipayExtFramework(payment, ctx, payListener);
			}
		}
		return 0;
	}
	
	/**
	 * The Framework starts with the caller's ctx; the Activity chosen in UniPayExt only decides
	 * which thread runs this.
	 */
	private void unipayExtFramework(final Payment payment,final Context ctx,
			final CallbackListener<PayResult> payListener) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.UniPayExt(payment, ctx, payListener);
				}
			}
		});
	}

	/**
	 * Same as UniPayExt for payment queries. A failed start gives paymentListener -1 with no
	 * state.
	 */
	@Override
	public int queryPayment(final QueryPayment queryPayment,final Context ctx, final CallbackListener<PaymentState> paymentListener) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.queryPayment(queryPayment, ctx, paymentListener);
		} else {
			Logger.w(TAG, "UniPayExt, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						queryPaymentFramework(queryPayment, ctx, paymentListener);
					}
				});
			} else {
				queryPaymentFramework(queryPayment, ctx, paymentListener);
			}
		}
		return 0;
	}

	private void queryPaymentFramework(final QueryPayment queryPayment,final Context ctx,
			final CallbackListener<PaymentState> paymentListener) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
					// Null-checked, so the -1 failure is reported only when a listener was given.
					if (paymentListener != null) {
						paymentListener.callback(-1, null);
					}
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.queryPayment(queryPayment, ctx, paymentListener);
				}
			}
		});
	}

	/**
	 * Takes no Context argument, so both the thread choice and the Framework start use only the
	 * stored context. If nothing has been stored yet, the start runs on the calling thread with a
	 * null context.
	 */
	@Override
	public void pause(final OnPauseCompleteListener onPauseCompleteListener) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.pause(onPauseCompleteListener);
		} else {
			Logger.w(TAG, "pause, no service bridge, start to init odin.");
			if (this.context instanceof Activity) {
				Activity ctxActivity = (Activity)this.context;
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pauseFramework(onPauseCompleteListener);
					}
				});
			} else {
				pauseFramework(onPauseCompleteListener);
			}
		}
	}
	
	/**
	 * The stored context is read when this runs, not when pause was called, so a context stored in
	 * between is the one used.
	 */
	private void pauseFramework(final OnPauseCompleteListener onPauseCompleteListener) {
		Framework.getInstance().init(this.context, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.pause(onPauseCompleteListener);
				}
			}
		});
	}

	/**
	 * Same lazy start as Login. Both listeners go to the bridge untouched, and neither is called
	 * if the start fails.
	 */
	@Override
	public void gameResumeOrExit(final Context ctx, final CallbackListener<Integer> resumeListener, final CallbackListener<Integer> exitListener) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.gameResumeOrExit(ctx, resumeListener, exitListener);
		} else {
			Logger.w(TAG, "gameResumeOrExit, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						gameResumeOrExitFramework(ctx, resumeListener, exitListener);
					}
				});
			} else {
				gameResumeOrExitFramework(ctx, resumeListener, exitListener);
			}
		}
	}
	
	private void gameResumeOrExitFramework(final Context ctx, final CallbackListener<Integer> resumeListener, final CallbackListener<Integer> exitListener) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.gameResumeOrExit(ctx, resumeListener, exitListener);
				}
			}
		});
	}

	/**
	 * Gives the bridge's value when a bridge exists, otherwise 0 while the deferred start and
	 * replay are pending.
	 */
	@Override
	public int getBundleInfo(final Context ctx,
			final CallbackListener<BundleList<BundleInfo>> callback) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.getBundleInfo(ctx, callback);
		} else {
			Logger.w(TAG, "getBundleInfo, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getBundleInfoFramework(ctx, callback);
					}
				});
			} else {
				getBundleInfoFramework(ctx, callback);
			}
		}
		return 0;
	}
	
	private void getBundleInfoFramework(final Context ctx,
			final CallbackListener<BundleList<BundleInfo>> callback) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.getBundleInfo(ctx, callback);
				}
			}
		});
	}

	/**
	 * bundleID and priceIndex are passed through unchanged on both paths; the lazy path returns 0
	 * whatever the replay later does.
	 */
	@Override
	public int subscribeBundle(final Context ctx, final String bundleID, final String priceIndex,
			final CallbackListener<Integer> callback) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.subscribeBundle(ctx,bundleID, priceIndex,callback);
		} else {
			Logger.w(TAG, "subscribeBundle, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						subscribeBundleFramework(ctx, bundleID, priceIndex, callback);
					}
				});
			} else {
				subscribeBundleFramework(ctx, bundleID, priceIndex, callback);
			}
		}
		return 0;
	}
	
	private void subscribeBundleFramework(final Context ctx, final String bundleID, final String priceIndex,
			final CallbackListener<Integer> callback) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.subscribeBundle(ctx, bundleID, priceIndex, callback);
				}
			}
		});
	}

	/**
	 * pageNum is forwarded as given, with no range check at this level.
	 */
	@Override
	public int getMyBundle(final Context ctx, final int pageNum,
			final CallbackListener<MyBundleList<MyBundleInfo>> callback) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.getMyBundle(ctx, pageNum, callback);
		} else {
			Logger.w(TAG, "getMyBundle, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getMyBundleFramework(ctx, pageNum, callback);
					}
				});
			} else {
				getMyBundleFramework(ctx, pageNum, callback);
			}
		}
		return 0;
	}
	
	private void getMyBundleFramework(final Context ctx, final int pageNum,
			final CallbackListener<MyBundleList<MyBundleInfo>> callback) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.getMyBundle(ctx, pageNum, callback);
				}
			}
		});
	}

	/**
	 * Without a bridge, the debug flag and both ids reach the bridge only once the deferred start
	 * succeeds. A failed start drops them after logging.
	 */
	@Override
	public void SetDebugMode(final Context ctx, final boolean debug,
			final int pubKeyId, final int urlId) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.SetDebugMode(ctx, debug, pubKeyId, urlId);
		} else {
			Logger.w(TAG, "SetDebugMode, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setDebugModeFramework(ctx, debug, pubKeyId, urlId);
					}
				});
			} else {
				setDebugModeFramework(ctx, debug, pubKeyId, urlId);
			}
		}
	}

	private void setDebugModeFramework(final Context ctx, final boolean debug,
			final int pubKeyId, final int urlId) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.SetDebugMode(ctx, debug, pubKeyId, urlId);
				}
			}
		});
	}

	/**
	 * Same lazy start, and the same 0-while-pending return, as getBundleInfo.
	 */
	@Override
	public int getSkuDetails(final Context ctx,
			final CallbackListener<List<SkuDetail>> callback) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.getSkuDetails(ctx,callback);
		} else {
			Logger.w(TAG, "getSkuDetails, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getSkuDetailsFramework(ctx, callback);
					}
				});
			} else {
				getSkuDetailsFramework(ctx, callback);
			}
		}
		return 0;
	}
	
	private void getSkuDetailsFramework(final Context ctx,
			final CallbackListener<List<SkuDetail>> callback) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.getSkuDetails(ctx, callback);
				}
			}
		});
	}

	/**
	 * With a bridge, the call is forwarded even when appInfo is null. The null check below applies
	 * only to the lazy path, which then returns without calling callback. ClientInit never writes
	 * appInfo.ctx into the stored context.
	 */
	@Override
	public void ClientInit(final int nFlag, final AppInfo appInfo,
			final String carrier, final CallbackListener<Integer> callback) {
		if (null != gamePluginServiceBridge) { 
			gamePluginServiceBridge.ClientInit(nFlag, appInfo, carrier, callback);
		} else {
			if (appInfo == null) {
				Logger.w(TAG, "ClientInit | appInfo is null");
				return;
			}
			Logger.w(TAG, "ClientInit, no service bridge, start to init odin.");
			// An Activity appInfo.ctx decides which UI thread runs the start, falling back to the
			// stored context otherwise. The Framework itself is started with appInfo.getCtx().
			if (appInfo.ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(appInfo.ctx instanceof Activity ? appInfo.ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						clientInitFramework(nFlag, appInfo, carrier, callback);
					}
				});
			} else {
				clientInitFramework(nFlag, appInfo, carrier, callback);
			}
		}
	}
	
	/**
	 * Enables the built-in plugin check as initFramework does, but does not load the native
	 * library. It starts the Framework with appInfo.getCtx(), and on failure only logs, leaving
	 * callback uncalled.
	 */
	private void clientInitFramework(final int nFlag, final AppInfo appInfo,
			final String carrier, final CallbackListener<Integer> callback) {
		Framework.getInstance().config(ConfigType.CheckBuildInPluginExistence, true);
		Framework.getInstance().init(appInfo.getCtx(), new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.ClientInit(nFlag, appInfo, carrier, callback);
				}
			}
		});
	}

	/**
	 * Same lazy start as Login. Unlike loginFramework, though, a failed start does not call
	 * finishLoginProcess.
	 */
	@Override
	public void ClientLogin(final Context ctx,
			final OnLoginProcessListener onLoginProcessListener) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.ClientLogin(ctx, onLoginProcessListener);
		} else {
			Logger.w(TAG, "ClientInit, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						clientLoginFramework(ctx, onLoginProcessListener);
					}
				});
			} else {
				clientLoginFramework(ctx, onLoginProcessListener);
			}
		}
	}
	
	private void clientLoginFramework(final Context ctx,
			final OnLoginProcessListener onLoginProcessListener) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.ClientLogin(ctx, onLoginProcessListener);
				}
			}
		});
	}

	/**
	 * accounts reaches the bridge as given on both paths; nothing here reads or checks its
	 * contents.
	 */
	@Override
	public void ClientLogin4HiGame(final Context ctx, final Bundle accounts,
			final OnClientLoginProcessListener onClientLoginProcessListener) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.ClientLogin4HiGame(ctx, accounts, onClientLoginProcessListener);
		} else {
			Logger.w(TAG, "ClientInit, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						clientLogin4HiGameFramework(ctx, accounts, onClientLoginProcessListener);
					}
				});
			} else {
				clientLogin4HiGameFramework(ctx, accounts, onClientLoginProcessListener);
			}
		}
	}
	
	/**
	 * Starts with the caller's ctx. The replay happens only in the success branch, so a failed
	 * start leaves onClientLoginProcessListener uncalled.
	 */
	private void clientLogin4HiGameFramework(final Context ctx,
			final Bundle accounts, final OnClientLoginProcessListener onClientLoginProcessListener) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.ClientLogin4HiGame(ctx, accounts, onClientLoginProcessListener);
				}
			}
		});
	}

	/**
	 * Same lazy start as Login. callbackListener receives its LoginInfo only from the bridge,
	 * after a successful start.
	 */
	@Override
	public void LoginService(final Context ctx,
			final CallbackListener<LoginInfo> callbackListener) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.LoginService(ctx, callbackListener);
		} else {
			Logger.w(TAG, "LoginService, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loginServiceFramework(ctx, callbackListener);
					}
				});
			} else {
				loginServiceFramework(ctx, callbackListener);
			}
		}
	}
	
	private void loginServiceFramework(final Context ctx,
			final CallbackListener<LoginInfo> callbackListener) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.LoginService(ctx, callbackListener);
				}
			}
		});
	}
	

	/**
	 * Like pause, this depends only on the stored context, because there is no Context argument to
	 * prefer.
	 */
	@Override
	public void setProfileUpdateListener(
			final CallbackListener<UserProfile> listener) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.setProfileUpdateListener(listener);
		} else {
			Logger.w(TAG, "setProfileUpdateListener, no service bridge, start to init odin.");
			if (this.context instanceof Activity) {
				Activity ctxActivity = (Activity)this.context;
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setProfileUpdateListenerFramework(listener);
					}
				});
			} else {
				setProfileUpdateListenerFramework(listener);
			}
		}
	}

	/**
	 * Registers the listener on the new bridge only after a successful start. Before that, no
	 * listener is held anywhere in this class.
	 */
	private void setProfileUpdateListenerFramework(final CallbackListener<UserProfile> listener) {
		Framework.getInstance().init(this.context, new OnInitListener() {
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.setProfileUpdateListener(listener);
				}
			}
		});
	}
	
	/**
	 * The parameter named context hides the field, so the field is read as this.context when
	 * choosing the Activity. Example: an Application argument with an Activity stored posts the
	 * start to the stored Activity's UI thread, while the Framework still starts with the
	 * Application.
	 */
	@Override
	public int getProfile(final Context context, final CallbackListener<Bundle> callback) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.getProfile(context, callback);
		} else {
			Logger.w(TAG, "getProfile, no service bridge, start to init odin.");
			if (context instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(context instanceof Activity ? context : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getProfileFramework(context, callback);
					}
				});
			} else {
				getProfileFramework(context, callback);
			}
		}
		return 0;
	}

	/**
	 * context here is the caller's argument, not the stored field.
	 */
	private void getProfileFramework(final Context context, final CallbackListener<Bundle> callback) {
		Framework.getInstance().init(context, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.getProfile(context, callback);
				}
			}
		});
	}

	/**
	 * filterFlag, gameId, pageNum and pageSize are forwarded unchanged. The lazy path returns 0
	 * regardless of how the replay goes.
	 */
	@Override
	public int getGiftList(final Context context, final int filterFlag,
			final String gameId, final int pageNum, final int pageSize,
			final CallbackListener<GiftList<Bundle>> callback) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.getGiftList(context, filterFlag, gameId, pageNum,
					pageSize, callback);
		} else {
			Logger.w(TAG, "getGiftList, no service bridge, start to init odin.");
			if (context instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(context instanceof Activity ? context : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getGiftListFramework(context, filterFlag, gameId, pageNum,
								pageSize, callback);
					}
				});
			} else {
				getGiftListFramework(context, filterFlag, gameId, pageNum,
						pageSize, callback);
			}
		}
		return 0;
	}
	
	private void getGiftListFramework(final Context context, final int filterFlag,
			final String gameId, final int pageNum, final int pageSize,
			final CallbackListener<GiftList<Bundle>> callback) {
		Framework.getInstance().init(context, new OnInitListener() {
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.getGiftList(context, filterFlag, gameId, pageNum,
							pageSize, callback);
				}
			}
		});
	}

	/**
	 * gameId and giftId are passed through unchanged; the lazy path returns 0 before the bridge
	 * has run.
	 */
	@Override
	public int getGift(final Context context, final String gameId,
			final String giftId, final CallbackListener<String> callback) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.getGift(context, gameId, giftId, callback);
		} else {
			Logger.w(TAG, "getGift, no service bridge, start to init odin.");
			if (context instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(context instanceof Activity ? context : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getGiftFramework(context, gameId, giftId, callback);
					}
				});
			} else {
				getGiftFramework(context, gameId, giftId, callback);
			}
		}
		return 0;
	}
	
	private void getGiftFramework(final Context context, final String gameId,
			final String giftId, final CallbackListener<String> callback) {
		Framework.getInstance().init(context, new OnInitListener() {
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.getGift(context, gameId, giftId, callback);
				}
			}
		});
	}

	/**
	 * Same lazy start as getGiftList, with paging values forwarded as given.
	 */
	@Override
	public int getMyGifts(final Context context, final int pageNum,
			final int pageSize, final CallbackListener<GiftList<Bundle>> callback) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.getMyGifts(context, pageNum, pageSize, callback);
		} else {
			Logger.w(TAG, "getMyGifts, no service bridge, start to init odin.");
			if (context instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(context instanceof Activity ? context : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getMyGiftsFramework(context, pageNum, pageSize, callback);
					}
				});
			} else {
				getMyGiftsFramework(context, pageNum, pageSize, callback);
			}
		}
		return 0;
	}

	private void getMyGiftsFramework(final Context context, final int pageNum,
			final int pageSize, final CallbackListener<GiftList<Bundle>> callback) {
		Framework.getInstance().init(context, new OnInitListener() {
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.getMyGifts(context, pageNum, pageSize, callback);
				}
			}
		});
	}

	/**
	 * Returns the bridge's value when a bridge exists, otherwise 0 while the start and replay are
	 * pending.
	 */
	@Override
	public int subVIP(final Context context,final CallbackListener<Integer> callback) {
		if (null != gamePluginServiceBridge) {
			return this.gamePluginServiceBridge.subVIP(context,callback);
		} else {
			Logger.w(TAG, "subVIP, no service bridge, start to init odin.");
			if (context instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(context instanceof Activity ? context : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						subVIPFramework(context, callback);
					}
				});
			} else {
				subVIPFramework(context, callback);
			}
		}
		return 0;
	}
	
	private void subVIPFramework(final Context context, final CallbackListener<Integer> callback) {
		Framework.getInstance().init(context, new OnInitListener() {
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.subVIP(context, callback);
				}
			}
		});
	}

	/**
	 * Mirrors subVIP on the same lazy path, replaying unSubVIP on the new bridge.
	 */
	@Override
	public int unSubVIP(final Context context,final CallbackListener<Integer> callback) {
		if (null != gamePluginServiceBridge) {
			return this.gamePluginServiceBridge.unSubVIP(context,callback);
		} else {
			Logger.w(TAG, "unSubVIP, no service bridge, start to init odin.");
			if (context instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(context instanceof Activity ? context : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						unSubVIPFramework(context, callback);
					}
				});
			} else {
				unSubVIPFramework(context, callback);
			}
		}
		return 0;
	}
	
	private void unSubVIPFramework(final Context context, final CallbackListener<Integer> callback) {
		Framework.getInstance().init(context, new OnInitListener() {
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.unSubVIP(context, callback);
				}
			}
		});
	}

	/**
	 * appId, packageName and keyHash are forwarded unchanged; nothing at this level checks them.
	 */
	@Override
	public int validApp(final Context context, final String appId,
			final String packageName, final String keyHash,
			final CallbackListener<Integer> callback) {
		if (null != gamePluginServiceBridge) {
			return this.gamePluginServiceBridge.validApp(context, appId,packageName,keyHash,callback);
		} else {
			Logger.w(TAG, "validApp, no service bridge, start to init odin.");
			if (context instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(context instanceof Activity ? context : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						validAppFramework(context, appId, packageName, keyHash, callback);
					}
				});
			} else {
				validAppFramework(context, appId, packageName, keyHash, callback);
			}
		}
		return 0;
	}
	
	private void validAppFramework(final Context context, final String appId,
			final String packageName, final String keyHash,
			final CallbackListener<Integer> callback) {
		Framework.getInstance().init(context, new OnInitListener() {
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.validApp(context, appId, packageName, keyHash, callback);
				}
			}
		});
	}
	
	/**
	 * Starts the Framework with the given context. On success it stores a new bridge and calls
	 * subscribePkg on it with accounts and callback.
	 */
	private void subscribePkgFramework(final Context context, final Bundle accounts, final CallbackListener<Bundle> callback) {
		Framework.getInstance().init(context, new OnInitListener() {
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.subscribePkg(context, accounts, callback);
				}
			}
		});
	}

	/**
	 * Same lazy start as Login. Nothing is returned, so the result reaches the caller only through
	 * callback.
	 */
	@Override
	public void querySubscription(final Context ctx, final Bundle accounts,final CallbackListener<Bundle> callback) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.querySubscription(ctx,accounts,callback);
		} else {
			Logger.w(TAG, "querySubscription, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						querySubscriptionFramework(ctx, accounts, callback);
					}
				});
			} else {
				querySubscriptionFramework(ctx, accounts, callback);
			}
		}
	}
	
	private void querySubscriptionFramework(final Context ctx, final Bundle accounts,final CallbackListener<Bundle> callback) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.querySubscription(ctx, accounts, callback);
				}
			}
		});
	}
	
	/**
	 * Gives the bridge's value when a bridge exists, otherwise 0 while the start is pending.
	 */
	@Override
	public int getMyGift(final Context ctx, final int pageNum,final CallbackListener<MyGiftList<MyGiftInfo>> callback) {
		if (null != gamePluginServiceBridge) {
			return gamePluginServiceBridge.getMyGift(ctx,pageNum,callback);
		} else {
			Logger.w(TAG, "getMyGift, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getMyGiftFramework(ctx, pageNum, callback);
					}
				});
			} else {
				getMyGiftFramework(ctx, pageNum, callback);
			}
		}
		return 0;
	}
	
	private void getMyGiftFramework(final Context ctx, final int pageNum,final CallbackListener<MyGiftList<MyGiftInfo>> callback) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.getMyGift(ctx, pageNum, callback);
				}
			}
		});
	}

	/**
	 * Returns the bridge's value when a bridge exists. On the lazy path it returns 0, and the
	 * replay's own return value is dropped.
	 */
	@Override
	public int enterUserSetting(final Context ctx) {
		if(null != gamePluginServiceBridge){
			return gamePluginServiceBridge.enterUserSetting(ctx);
		}else{
			Logger.w(TAG, "enterUserSetting, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						enterUserSettingFramework(ctx);
					}
				});
			} else {
				enterUserSettingFramework(ctx);
			}
		}
		return 0;
	}
	
	private void enterUserSettingFramework(final Context ctx) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.enterUserSetting(ctx);
				}
			}
		});
	}

	/**
	 * bundle goes to the bridge as given, and nothing is returned to the caller on either path.
	 */
	@Override
	public void getChannelInfo(final Context ctx, final Bundle bundle){
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.getChannelInfo(ctx,bundle);
		} else {
			Logger.w(TAG, "enterUserSetting, no service bridge, start to init odin.");
			if (ctx instanceof Activity || this.context instanceof Activity) {
				Activity ctxActivity = (Activity)(ctx instanceof Activity ? ctx : this.context);
				ctxActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getChannelInfoFramework(ctx, bundle);
					}
				});
			} else {
				getChannelInfoFramework(ctx, bundle);
			}
		}
	}

	private void getChannelInfoFramework(final Context ctx, final Bundle bundle) {
		Framework.getInstance().init(ctx, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.getChannelInfo(ctx, bundle);
				}
			}
		});
	}

	/**
	 * Without a bridge, this starts the Framework on the calling thread with no UI-thread post, as
	 * UniPay does.
	 */
	@Override
	public void SearchPayResultInfo(final String orderSerial, final Context ctx,final CallbackListener<PayResultInfo> callback) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.SearchPayResultInfo(orderSerial, ctx, callback);
		} else {
			Logger.w(TAG, "enterUserSetting, no service bridge, start to init odin.");
			Framework.getInstance().init(ctx, new OnInitListener() {
				
				@Override
				public void onInit(boolean result) {
					Logger.d(TAG, "init odin callback.");
					if (!result) {
						// odin init failed.
						Logger.w(TAG, "ODIN Framework init failed.");
					} else {
						gamePluginServiceBridge = new GamePluginServiceBridge();
						gamePluginServiceBridge.SearchPayResultInfo(orderSerial, ctx, callback);
					}
				}
			});
		}
	}

	/**
	 * Same as SearchPayResultInfo: the Framework starts on the calling thread, and callback is
	 * reached only through the bridge after a successful start.
	 */
	@Override
	public void checkPaySuccess(final String orderSerial, final Context ctx,final CallbackListener<Boolean> callback) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.checkPaySuccess(orderSerial, ctx, callback);
		} else {
			Logger.w(TAG, "checkPaySuccess, no service bridge, start to init odin.");
			Framework.getInstance().init(ctx, new OnInitListener() {
				
				@Override
				public void onInit(boolean result) {
					Logger.d(TAG, "init odin callback.");
					if (!result) {
						// odin init failed.
						Logger.w(TAG, "ODIN Framework init failed.");
					} else {
						gamePluginServiceBridge = new GamePluginServiceBridge();
						gamePluginServiceBridge.checkPaySuccess(orderSerial, ctx, callback);
					}
				}
			});
		}
		
	}

	/**
	 * Unlike the other calls, this does not check for an existing bridge. Each call starts the
	 * Framework with the stored context, and on success stores a fresh bridge before setting the
	 * orientation on it.
	 */
	@Override
	public void setScreenOrientation(final int orientation) {
		Framework.getInstance().init(this.context, new OnInitListener() {
			
			@Override
			public void onInit(boolean result) {
				Logger.d(TAG, "init odin callback.");
				if (!result) {
					// odin init failed.
					Logger.w(TAG, "ODIN Framework init failed.");
				} else {
					gamePluginServiceBridge = new GamePluginServiceBridge();
					gamePluginServiceBridge.setScreenOrientation(orientation);
				}
			}
		});
	}

	/**
	 * Always returns 0, even when a bridge exists, because the bridge call's result is not
	 * returned. Without a bridge, the Framework starts on the calling thread.
	 */
	@Override
	public int subscribe(final Context ctx,final Bundle accounts, final CallbackListener<Bundle> callback) {
		if (null != gamePluginServiceBridge) {
			gamePluginServiceBridge.subscribe(ctx, accounts, callback);
		} else {
			Logger.w(TAG, "subscribe, no service bridge, start to init odin.");
			Framework.getInstance().init(ctx, new OnInitListener() {
				
				@Override
				public void onInit(boolean result) {
					Logger.d(TAG, "init odin callback.");
					if (!result) {
						// odin init failed.
						Logger.w(TAG, "ODIN Framework init failed.");
					} else {
						gamePluginServiceBridge = new GamePluginServiceBridge();
						gamePluginServiceBridge.subscribe(ctx, accounts, callback);
					}
				}
			});
		}
		return 0;
	}

	/**
	 * The warning is logged before the check, so it appears even when a bridge already exists. The
	 * Framework is started only when no bridge exists. Success does not create a bridge, so the
	 * next forwarding call still runs its own lazy start.
	 */
	@Override
	public void onCreate(final Context ctx, Bundle bundle) {
		Logger.w(TAG, "subscribe, no service bridge, start to init odin.");
		if (null == gamePluginServiceBridge) {
			Framework.getInstance().init(ctx, new OnInitListener() {
				
				@Override
				public void onInit(boolean result) {
					Logger.d(TAG, "init odin callback.");
					if (!result) {
						// odin init failed.
						Logger.w(TAG, "ODIN Framework init failed.");
					}
				}
			});
		}
	}

	/**
	 * Same as onCreate but without the leading warning. It starts the Framework with ctx when no
	 * bridge exists and keeps no bridge from that start.
	 */
	@Override
	public void attachBaseContext(final Context ctx, Bundle bundle) {
		if (null == gamePluginServiceBridge) {
			Framework.getInstance().init(ctx, new OnInitListener() {
				
				@Override
				public void onInit(boolean result) {
					Logger.d(TAG, "init odin callback.");
					if (!result) {
						// odin init failed.
						Logger.w(TAG, "ODIN Framework init failed.");
					}
				}
			});
		}
	}
}
