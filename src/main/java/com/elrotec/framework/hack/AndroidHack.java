package com.elrotec.framework.hack;

import android.app.Application;
import android.app.Instrumentation;
import android.content.res.Resources;

import java.lang.reflect.InvocationTargetException;

/**
 * Swaps system objects of the running app. {@link SysHacks#defineAndVerify()} must have succeeded.
 */
public class AndroidHack {

    /**
     * The Instrumentation the app's ActivityThread drives activities with.
     */
    public static Instrumentation getInstrumentation() throws InvocationTargetException {
        return SysHacks.ActivityThread_mInstrumentation.get(getActivityThread());
    }

    /**
     * Makes the ActivityThread use the given Instrumentation from now on.
     */
    public static void injectInstrumentationHook(Instrumentation hook) throws InvocationTargetException {
        SysHacks.ActivityThread_mInstrumentation.set(getActivityThread(), hook);
    }

    /**
     * Makes the application context answer with the given resources.
     */
    public static void injectResources(Application application, Resources resources) {
        SysHacks.ContextImpl_mResources.set(application.getBaseContext(), resources);
    }

    private static Object getActivityThread() throws InvocationTargetException {
        Object activityThread = SysHacks.ActivityThread_currentActivityThread.invoke(SysHacks.ActivityThread.getmClass());
        if (activityThread == null) {
            throw new IllegalStateException("No ActivityThread in this process");
        }
        return activityThread;
    }

    private AndroidHack() {
    }
}
