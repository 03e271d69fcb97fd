package com.elrotec.framework.foundation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.hack.AssertionArrayException;
import com.elrotec.framework.hack.SysHacks;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.utils.PersistenceUtil;
import com.elrotec.framework.utils.ReflectionUtil;
import com.elrotec.framework.utils.ThreadUtil;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Framework should be init in main thread.
 * Use {@link #init} to init framework, after init, use {@link #findService} to
 * find service instance you need.
 *
 * Usage:
 * a. init with application:
 * <code>
 *   Framework.getInstance().init(App.this, new Framework.OnInitListener() {
 *     public void onInit(boolean ret) {
 *       if (ret) {
 *         // Init success.
 *       } else {
 *         // Init failed.
 *       }
 *     }
 *   });
 * </code>
 *
 * b. find service:
 * <code>
 *   Framework.getInstance().findService(serviceName, interfaceName, new OnServiceFindListener() {
 *     public void onFind(Object service) {
 *       XXX xxx = (XXX) service;
 *       // Use the service instance from here.
 *     }
 *
 *     public void onNotFind() {
 *       // Show find service failed tip.
 *     }
 *   });
 * </code>
 * </pre>
 */
public class Framework {
  /**
   * Receives the result of one init call. Each registered listener is called exactly once, through
   * notifyInitResult.
   */
  public static interface OnInitListener {
    public void onInit(boolean success);
  }

  public static interface OnServiceFindListener {
    public void onFind(Object service);
    public void onNotFind();
  }

  public static interface OnCommitPluginListener {
    public void onCommitResult(boolean success);
  }

  private final static String TAG = "Framework";

  /**
   * Only the plugin-load callback moves the state to FINISHED. Every failure path leaves it
   * UNINITED, so a later init call runs the whole sequence again.
   */
  private static final int INIT_STATE_UNINITED = -1;
  private static final int INIT_STATE_PROCESSING = 1;
  private static final int INIT_STATE_FINISHED = 0;

  private static final Framework instance = new Framework();

  private int initState = INIT_STATE_UNINITED;
  private final List<OnInitListener> initListeners = new ArrayList<OnInitListener>();

  private Application application;
  private Interceptor interceptor;
  private CustomizedInterceptor customizedInterceptor;
  private PluginCenter pluginCenter;
  private ServiceCenter serviceCenter;

  public static Framework getInstance() {
    return instance;
  }

  private Framework() {
  }

  /**
   * Must init on main thread. The result is delivered to the listener.
   *
   * @param context
   * @param listener
   */
  public void init(Context context, OnInitListener listener) {
    // The listener is queued before any check so that every branch, early failures included,
    // delivers its result through notifyInitResult.
    initListeners.add(listener);

    Logger.d(TAG, "Init process go go go!");

    // While plugins are loading, the listener stays queued and is called when onLoadFinished
    // notifies everyone.
    if (initState == INIT_STATE_PROCESSING) {
      Logger.d(TAG, "Another init process is running, notify result later");
    } else if (initState == INIT_STATE_FINISHED) {
      Logger.d(TAG, "Init process already finished");
      notifyInitResult(true);
    } else if (context == null) {
      Logger.e(TAG, "Cannot init framework, context is null");
      notifyInitResult(false);
    } else if (!ThreadUtil.isMainThread()) {
      Logger.e(TAG, "Init process must run on main thread");
      notifyInitResult(false);
    } else {
      final long startTime = System.currentTimeMillis();
      ThreadUtil.prepareForRun();

      // Order matters: the hack tool must be defined before extractApplication, whose fallback
      // calls SysHacks.ActivityThread_currentApplication. The || short-circuits, so extraction is
      // skipped when the hack tool fails.
      if (!initHackTool() || !extractApplication(context)) {
        Logger.e(TAG, "Create reflection tool failed, init process terminated");
        notifyInitResult(false);
      } else {
        PersistenceUtil.init(application);

        // The interceptor is built on the PathClassLoader's current parent and then becomes that
        // loader's parent. Every app class lookup is delegated to it first.
        interceptor = generateInterceptor();
        if (!injectInterceptor(interceptor)) {
          Logger.e(TAG, "Install interceptor failed, init process terminated");
          notifyInitResult(false);
          return;
        }

        // One finder instance is shared by the interceptor, ProxyBase and ProxyManager. loadPlugin
        // also registers it as an observer of the plugin center.
        final PluginClassFinder classFinder = new PluginClassFinder();
        interceptor.setClassFinder(classFinder);
        ProxyBase.classFinder = classFinder;
        ProxyManager.classFinder = classFinder;

        PluginContextWrapper pluginContext = new PluginContextWrapper(application);
        serviceCenter = new ServiceCenter(pluginContext, classFinder);
        // The service center is told about every exposed API class the interceptor serves from a
        // plugin.
        interceptor.setObserver(serviceCenter);

        // These configured classes are applied here because the public interceptClasses ignores
        // calls until init has finished. The config has to be set before init for this to take
        // effect.
        List<String> interceptClasses = (List<String>) CustomizedConfig.getInstance().getConfig(ConfigType.InterceptClass);
        if (interceptClasses != null) {
          interceptClassesInner(interceptClasses);
        }

        // PROCESSING is set only just before the asynchronous load. A second init call from here
        // on is queued instead of repeating the setup.
        initState = INIT_STATE_PROCESSING;
        loadPlugin(classFinder, new PluginLoadListener() {
          @Override
          public void onLoadFinished() {
            long finishTime = System.currentTimeMillis();
            Logger.d(TAG, "Load plugin(s) finished, init process is success, last " + (finishTime - startTime) + " ms");
            // FINISHED is set before listeners run, so onInit callbacks can already call
            // findService and the other guarded methods.
            initState = INIT_STATE_FINISHED;
            Logger.attachService();
            notifyInitResult(true);
          }
        });
      }
    }
  }

  /**
   * Whether framework is initialized or not.
   */
  @AvailableAfterVersion("0.9.8")
  public boolean isInitialized() {
    return initState == INIT_STATE_FINISHED;
  }

  /**
   * Get loaded plugin's information already applied.
   *
   * @return plugin information list, null for fault.
   */
  public List<PluginInfo> getLoadedPluginInfo() {
    // Before init this returns null, not an empty list.
    if (initState != INIT_STATE_FINISHED) {
      return null;
    } else {
      List<PluginInfo> pluginInfoList = new ArrayList<PluginInfo>();
      for (PluginDetailInfo info : pluginCenter.getActivatedPluginInfo()) {
        pluginInfoList.add(info.toInfo());
      }
      return pluginInfoList;
    }
  }

  /**
   * Get input stream of plugin installed.
   *
   * @param pluginInfo plugin info.
   * @return input stream for success, null for fault.
   */
  public InputStream getLoadedPluginStream(PluginInfo pluginInfo) {
    return initState != INIT_STATE_FINISHED ? null : pluginCenter.getInstalledPluginStream(pluginInfo);
  }

  /**
   * Commit a plugin which is pending.
   *
   * @param pluginFile
   */
  public void commitPendingPlugin(File pluginFile) {
    commitPendingPlugin(pluginFile, null);
  }

  /**
   * Commit a plugin which is pending.
   *
   * @param pluginFile
   * @param listener
   */
  @AvailableAfterVersion("0.9.0")
  public void commitPendingPlugin(File pluginFile, final OnCommitPluginListener listener) {
    // Before init this returns without calling the listener at all.
    if (initState != INIT_STATE_FINISHED) {
      return;
    }

    if (!pluginFile.exists()) {
      Logger.v(TAG, "Plugin file not exist, no need commit: " + pluginFile.getName());
      if (listener != null) {
        listener.onCommitResult(false);
      }
      return;
    }

    // A null listener is passed on as a null CommitListener rather than wrapped.
    pluginCenter.commitPendingPlugin(pluginFile, listener == null ? null : new PluginCenter.CommitListener() {
      @Override
      public void onResult(boolean ret) {
        listener.onCommitResult(ret);
      }
    });
  }

  /**
   * Find service and report the result to the listener.
   *
   * @param serviceName
   * @param interfaceName
   */
  public void findService(final String serviceName, final String interfaceName,
                          final OnServiceFindListener listener) {
    // Version 0 is the default for every overload that takes no version.
    findService(serviceName, interfaceName, listener, 0);
  }

  /**
   * Find service and report the result to the listener.
   *
   * @param interfaceName
   */
  public void findService(final String interfaceName, final OnServiceFindListener listener) {
    findService(null, interfaceName, listener);
  }

  /**
   * Find service which is intended to run in plugin.
   *
   * @param serviceName
   * @param interfaceName
   * @return interface object, null if service not found.
   */
  public Object findService(final String serviceName, final String interfaceName) {
    return findService(serviceName, interfaceName, 0);
  }

  /**
   * Find service which is intended to run in plugin.
   *
   * @param interfaceName
   * @return interface object, null if service not found.
   */
  public Object findService(final String interfaceName) {
    return findService(null, interfaceName);
  }

  /**
   * Find service and report the result to the listener.
   *
   * @param serviceName
   * @param interfaceName
   */
  public void findService(final String serviceName, final String interfaceName,
                          final OnServiceFindListener listener, final int version) {
    // This runs synchronously. When a listener is given, exactly one of onFind or onNotFind is
    // called.
    Object service = findService(serviceName, interfaceName, version);
    if (service != null && listener != null) {
      listener.onFind(service);
    } else if (service == null && listener != null) {
      listener.onNotFind();
    }
  }

  /**
   * Find service and report the result to the listener.
   *
   * @param interfaceName
   */
  public void findService(final String interfaceName, final OnServiceFindListener listener, final int version) {
    findService(null, interfaceName, listener, version);
  }

  /**
   * Find service which is intended to run in plugin.
   *
   * @param serviceName
   * @param interfaceName
   * @param version
   * @return interface object, null if framework not initialized or service not found.
   */
  public Object findService(final String serviceName, final String interfaceName, final int version) {
    // Overloads without a service name pass null here. Before init this returns null without
    // consulting the service center.
    return initState != INIT_STATE_FINISHED ? null : serviceCenter.findService(serviceName, interfaceName, version);

  }

  /**
   * Find service which is intended to run in plugin.
   *
   * @param interfaceName
   * @return interface object, null if framework not initialized or service not found.
   */
  public Object findService(final String interfaceName, final int version) {
    return findService(null, interfaceName, version);
  }

  /**
   * Tell you weather this service is available.
   *
   * @param serviceName
   * @param interfaceName
   * @return true for available and false for not.
   */
  public boolean isServiceAvailable(final String serviceName, final String interfaceName) {
    return isServiceAvailable(serviceName, interfaceName, 0);
  }

  /**
   * Tell you weather this service is available.
   *
   * @param interfaceName
   * @return true for available and false for not.
   */
  public boolean isServiceAvailable(final String interfaceName) {
    return isServiceAvailable(interfaceName, 0);
  }

  /**
   * Tell you weather this service is available.
   *
   * @param serviceName
   * @param interfaceName
   * @param version
   * @return true for available and false for not.
   */
  public boolean isServiceAvailable(final String serviceName, final String interfaceName, final int version) {
    return findService(serviceName, interfaceName, version) != null;
  }

  /**
   * Tell you weather this service is available.
   *
   * @param interfaceName
   * @param version
   * @return true for available and false for not.
   */
  public boolean isServiceAvailable(final String interfaceName, final int version) {
    return findService(interfaceName, version) != null;
  }

  /**
   * Get version name.
   */
  @AvailableAfterVersion("0.4.0")
  public String getVersion() {
    // Hard-coded version string, independent of the @AvailableAfterVersion values.
    return "0.9.10";
  }

  /**
   * Dumps state for debugging. If this class is loaded by the app's PathClassLoader, the chain
   * after init reads PathClassLoader -> Interceptor -> CustomizedInterceptor (once created) -> the
   * original parent.
   */
  @AvailableAfterVersion("0.9.3")
  public void status() {
    Logger.d(TAG, "Framework status begin to output");
    Logger.d(TAG, "Version: " + getVersion() + ", init state: " + initState + ", application: " + application);
    ClassLoader classLoader = this.getClass().getClassLoader();
    String info = "Classloader chain: " + classLoader;
    while (classLoader.getParent() != null) {
      classLoader = classLoader.getParent();
      info += " -> " + classLoader;
    }
    Logger.d(TAG, info);
    if (customizedInterceptor != null) {
      customizedInterceptor.status();
    }
    if (pluginCenter != null) {
      pluginCenter.status();
    }
    if (serviceCenter != null) {
      serviceCenter.status();
    }
    Logger.d(TAG, "Framework status end output");
  }

  /**
   * Check plugin's format.
   *
   * @param apkFile
   * @return true for pass, otherwise false.
   */
  @AvailableAfterVersion("0.9.1")
  public boolean checkPluginFormatValidation(File apkFile) {
    // Works without init. Only the file name is passed to PluginDetailInfo.fetch, and a null
    // result means invalid.
    boolean ret = true;
    PluginDetailInfo info = PluginDetailInfo.fetch(apkFile.getName(), true);
    if (info == null) {
      Logger.i(TAG, "Plugin file format is not valid: " + apkFile.getName());
      ret = false;
    }

    return ret;
  }

  /**
   * Config key value pair.
   *
   * @param configType
   * @param value
   */
  @AvailableAfterVersion("0.9.1")
  public void config(ConfigType configType, Object value) {
    // ConfigType.InterceptClass is read only during init, so it must be set before calling init.
    CustomizedConfig.getInstance().setConfig(configType, value);
  }

  /**
   * Add multi classes names into intercept list, then intercept these classes through child ClassLoader.
   *
   * @param interceptClasses
   */
  @AvailableAfterVersion("0.7.0")
  public void interceptClasses(List<String> interceptClasses) {
    // Calls made before init are dropped silently. Use config(ConfigType.InterceptClass, ...) for
    // classes needed at startup.
    if (initState != INIT_STATE_FINISHED || interceptClasses == null) {
      return;
    }

    interceptClassesInner(interceptClasses);
  }

  /**
   * Add class name into intercept list, then intercept this class through child ClassLoader.
   *
   * @param className
   */
  @AvailableAfterVersion("0.7.1")
  public void interceptClass(String className) {
    if (initState != INIT_STATE_FINISHED) {
      return;
    }

    List<String> list = new ArrayList<String>();
    list.add(className);
    interceptClassesInner(list);
  }

  /**
   * Wrap context to support plugin.
   *
   * @param context original context.
   * @return wrapped context, null if framework not initialized.
   */
  public Context convertForPlugin(Context context) {
    // Returns null before init. A context that is already a PluginContextWrapper is returned as is
    // rather than wrapped twice.
    if (initState != INIT_STATE_FINISHED) {
      context = null;
    } else if (!(context instanceof PluginContextWrapper)) {
      context = new PluginContextWrapper(context);
    }

    return context;
  }

  /**
   * Proxy start activity action for intended to start activity in plugin.
   * If no proxy intent is generated, the original intent is started.
   *
   * @param context original context.
   * @param intent original intent.
   */
  @AvailableAfterVersion("0.9.6")
  public void startActivity(Context context, Intent intent) {
    if (context == null) {
      Logger.w(TAG, "Activity can not be started, original context is null.");
      return;
    }

    if (intent == null) {
      Logger.w(TAG, "Activity can not be started, intent is null.");
      return;
    }

    // A null proxy intent means no plugin target was generated, and the original intent is started
    // unchanged.
    Intent proxyIntent = ProxyActivityBase.generateProxyIntent(context, intent);
    if (proxyIntent == null) {
      context.startActivity(intent);
    } else {
      context.startActivity(proxyIntent);
    }
  }

  /**
   * Proxy start activity for result action for intended to start activity in plugin.
   * If no proxy intent is generated, the original intent is started.
   *
   * @param activity original activity.
   * @param intent original intent.
   * @param requestCode request code.
   */
  @AvailableAfterVersion("0.9.6")
  public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
    if (activity == null) {
      Logger.w(TAG, "Activity can not be started for result, original activity is null.");
      return;
    }

    if (intent == null) {
      Logger.w(TAG, "Activity can not be started for result, intent is null.");
      return;
    }

    Intent proxyIntent = ProxyActivityBase.generateProxyIntent(activity, intent);
    if (proxyIntent == null) {
      activity.startActivityForResult(intent, requestCode);
    } else {
      activity.startActivityForResult(proxyIntent, requestCode);
    }
  }

  /**
   * Proxy start service action for intended to start service in plugin.
   * If no proxy intent is generated, the original intent is started.
   *
   * @param context original context.
   * @param intent original intent.
   */
  @AvailableAfterVersion("0.9.6")
  public void startService(Context context, Intent intent) {
    if (context == null) {
      Logger.w(TAG, "Service can not be started, original context is null.");
      return;
    }

    if (intent == null) {
      Logger.w(TAG, "Service can not be started, intent is null.");
      return;
    }

    Intent proxyIntent = ProxyServiceBase.generateProxyIntent(context, intent);
    if (proxyIntent == null) {
      context.startService(intent);
    } else {
      context.startService(proxyIntent);
    }
  }

  /**
   * Creates the CustomizedInterceptor on first use only and splices it between the Interceptor and
   * the original parent. Later calls just add class names to it.
   */
  private void interceptClassesInner(List<String> interceptClasses) {
    Logger.d(TAG, "Add intercept classes: " + interceptClasses);
    if (interceptor == null) {
      Logger.d(TAG, "Add intercept classes failed, no interceptor found. ");
      return;
    }

    if (customizedInterceptor == null) {
      Logger.d(TAG, "Create and install customized interceptor");

      // Its parent is the Interceptor's current parent, so classes it does not intercept still
      // resolve through the same loaders as before.
      customizedInterceptor = new CustomizedInterceptor(interceptor.getParent());
      customizedInterceptor.setChildClassLoader(interceptor);
      customizedInterceptor.setClassFinder(interceptor.getClassFinder());
      try {
        // Repoints the Interceptor's private "parent" field: the chain becomes Interceptor ->
        // CustomizedInterceptor -> original parent.
        ReflectionUtil.setFieldValue(customizedInterceptor.getChildClassLoader(), "parent", customizedInterceptor, true);
      } catch (IllegalAccessException e) {
        Logger.e(TAG, "Install customized interceptor failed, illegal access");
      } catch (NoSuchFieldException e) {
        Logger.e(TAG, "Install customized interceptor failed, no such field");
      }
    }
    customizedInterceptor.addInterceptClasses(interceptClasses);
  }

  private Interceptor generateInterceptor() {
    Interceptor interceptor = null;
    if (application == null) {
      Logger.w(TAG, "generate interceptor failed, no application found.");
    } else {
      ClassLoader pathClassLoader = getPathClassLoader(application.getClassLoader());
      // The parent must be the PathClassLoader's original parent, not the PathClassLoader itself.
      // After injection the PathClassLoader delegates to the interceptor, so using it here would
      // form a delegation cycle.
      interceptor = new Interceptor(pathClassLoader.getParent());
      interceptor.setChildClassLoader(pathClassLoader);
    }

    return interceptor;
  }

  /**
   * Walks up the parent chain and returns the first PathClassLoader found, or null if the chain
   * has none.
   */
  private ClassLoader getPathClassLoader(ClassLoader classLoader) {
    if (classLoader == null) {
      return null;
    } else if (classLoader instanceof PathClassLoader) {
      Logger.d(TAG, "Get PathClassLoader success: " + classLoader);
      return classLoader;
    } else {
      return getPathClassLoader(classLoader.getParent());
    }
  }

  /**
   * Creates pluginCenter, which the FINISHED-guarded methods dereference. Mapping files parsed
   * during load report services to serviceCenter.
   */
  private void loadPlugin(PluginClassFinder classFinder, PluginLoadListener loadListener) {
    ServiceMappingFileParser mappingFileParser = new ServiceMappingFileParser();
    mappingFileParser.setOnServiceListener(serviceCenter);

    pluginCenter = new PluginCenter(application);
    pluginCenter.addObserver(classFinder);
    pluginCenter.addMetaFileParser(mappingFileParser);
    pluginCenter.load(loadListener);
  }

  /**
   * Copy and clear before calling out. A listener that calls init again from onInit lands in the
   * fresh list, is not re-notified in this loop, and cannot cause a
   * ConcurrentModificationException.
   */
  private void notifyInitResult(boolean ret) {
    final List<OnInitListener> copyInitListeners = new ArrayList<OnInitListener>();
    copyInitListeners.addAll(initListeners);
    initListeners.clear();

    for (OnInitListener listener : copyInitListeners) {
      listener.onInit(ret);
    }
  }

  /**
   * Returns false rather than throwing when SysHacks fails verification. init then aborts.
   */
  private boolean initHackTool() {
    boolean ret = false;
    try {
      SysHacks.defineAndVerify();
      ret = true;
    } catch (AssertionArrayException e) {
      Logger.e(TAG, "Init reflection tool failed: ", e);
    }

    return ret;
  }

  /**
   * Uses the context's application context when it is an Application. Otherwise it falls back to
   * ActivityThread's current application through reflection; a null result counts as failure.
   */
  private boolean extractApplication(Context context) {
    boolean ret = true;
    final Context applicationContext = context.getApplicationContext();
    if (applicationContext instanceof Application) {
      application = (Application) applicationContext;
    } else {
      Logger.v(TAG, "Cannot get application from context, try get from activity thread");
      try {
        application = (Application) SysHacks.ActivityThread_currentApplication.invoke(SysHacks.ActivityThread.getmClass());
        ret = application != null;
      } catch (InvocationTargetException e) {
        Logger.e(TAG, "Extract application from system failed:", e);
        ret = false;
      }
    }

    return ret;
  }

  /**
   * Overwrites the PathClassLoader's private "parent" field so the Interceptor sits directly above
   * it.
   */
  private boolean injectInterceptor(Interceptor interceptor) {
    boolean ret = false;
    try {
      if (interceptor == null) {
        Logger.w(TAG, "Inject interceptor failed, no interceptor");
      } else {
        ReflectionUtil.setFieldValue(interceptor.getChildClassLoader(), "parent", interceptor, true);
        ret = true;
      }
    } catch (IllegalAccessException e) {
      Logger.e(TAG, "Inject interceptor failed, illegal access");
    } catch (NoSuchFieldException e) {
      Logger.e(TAG, "Inject interceptor failed, no such field");
    }

    return ret;
  }

  /**
   * Replaces mClassLoader on the object at application.mBase.mPackageInfo. Returns false if either
   * field cannot be reached.
   */
  protected boolean substituteClassLoader(ClassLoader cl) {
    boolean ret = true;
    try {
      Object mPackageInfo = ReflectionUtil.getFieldValue(application, "mBase.mPackageInfo", true);
      ReflectionUtil.setFieldValue(mPackageInfo, "mClassLoader", cl, true);
    } catch (IllegalAccessException e) {
      Logger.e(TAG, "Substitute classloader failed, illegal access");
      ret = false;
    } catch (NoSuchFieldException e) {
      Logger.e(TAG, "Substitute classloader failed, no such field");
      ret = false;
    }

    return ret;
  }
}
