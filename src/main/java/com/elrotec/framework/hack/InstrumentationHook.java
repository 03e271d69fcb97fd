package com.elrotec.framework.hack;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrotec.framework.foundation.MixedResources;

/**
 * Instrumentation installed in place of the app's own once plugins are loaded. Activities are
 * created and started through the original instrumentation; each new activity's context is given the
 * resources merged from host and plugins, as the application context already was.
 */
public class InstrumentationHook extends Instrumentation {

    private final Instrumentation origin;
    private final Context context;
    private final Application application;

    public InstrumentationHook(Instrumentation origin, Context context, Application application) {
        this.origin = origin;
        this.context = context;
        this.application = application;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return origin.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        MixedResources resources = MixedResources.getResource();
        Context base = activity.getBaseContext();
        if (resources != null && SysHacks.ContextImpl.getmClass().isInstance(base)) {
            SysHacks.ContextImpl_mResources.set(base, resources);
        }
        origin.callActivityOnCreate(activity, icicle);
    }

    /**
     * This instrumentation is not attached by the system, so it answers with the app's contexts, as
     * the app's own instrumentation does.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Context getTargetContext() {
        return application;
    }
}
