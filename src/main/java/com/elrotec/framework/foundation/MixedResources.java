/*
 * Builds a Resources object over a new AssetManager that holds every plugin apk path and then the
 * host apk's source directory, and installs it into the application through
 * AndroidHack.injectResources. The instance is kept in a static so getResource can return it, and
 * its configuration is read from the host's original resources.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.elrotec.framework.hack.AndroidHack;
import com.elrotec.framework.hack.SysHacks;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * <pre>
 * Resources class for merge resource of host apk and plugin apk.
 * </pre>
 */
public class MixedResources extends Resources {
  private final static String TAG = "MixedResource";

  private static MixedResources resource = null;

  /**
   * Resources that the application's base context held before injection; getConfiguration reads
   * from it.
   */
  private Resources originResource = null;

  private MixedResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
    super(assets, metrics, config);
  }

  public static void inject(Application application, Collection<String> apkPathList) {
    try {
      AssetManager assetManager = AssetManager.class.newInstance();

      Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
      for (String path : apkPathList) {
        addAssetPath.invoke(assetManager, path);
      }

      // The host apk is added after all plugin paths, so one AssetManager serves both.
      addAssetPath.invoke(assetManager, application.getApplicationInfo().sourceDir);

      MixedResources mixed = new MixedResources(assetManager, application.getResources().getDisplayMetrics(), application.getResources().getConfiguration());
      mixed.originResource = SysHacks.ContextImpl_mResources.get(application.getBaseContext());
      AndroidHack.injectResources(application, mixed);
      // Assigned only after injection returns, so after any failure getResource keeps returning
      // the earlier value, which is null before the first success.
      resource = mixed;
    } catch (InstantiationException e) {
      Logger.e(TAG, "Mixed host resource and plugin resource failed:", e);
    } catch (IllegalAccessException e) {
      Logger.e(TAG, "Mixed host resource and plugin resource failed:", e);
    } catch (NoSuchMethodException e) {
      Logger.e(TAG, "Mixed host resource and plugin resource failed:", e);
    } catch (InvocationTargetException e) {
      Logger.e(TAG, "Mixed host resource and plugin resource failed:", e);
    } catch (Exception e) {
      Logger.e(TAG, "Mixed host resource and plugin resource failed:", e);
    }
  }

  public static MixedResources getResource() {
    return resource;
  }

  @Override
  public Configuration getConfiguration() {
    // Falls back to this object's own configuration when no original resources were captured.
    return originResource != null ? originResource.getConfiguration() : super.getConfiguration();
  }
}
