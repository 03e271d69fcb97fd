/*
 * Runs Runnables on the current thread, on a new background thread, or on the thread a shared
 * Handler was created on. prepareForRun must be called before runOnUiThread, and because new
 * Handler() binds to the calling thread's Looper, it has to run on the main thread for posts to
 * reach the UI. runOnThread picks the target by ThreadType; only CurrentThread finishes the task
 * before returning, which FileUtil's synchronous move relies on.
 */
package com.elrotec.framework.utils;

import android.os.Handler;
import android.os.Looper;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

/**
 * Util method to handle thread
 */
public class ThreadUtil {

    private static final String TAG = "ThreadUtil";
    /**
     * Null until prepareForRun is called; each call replaces it.
     */
    private static Handler handler = null;

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void prepareForRun() {
        handler = new Handler();
    }

    public static void runOnUiThread(Runnable r) {
        // With no prepared handler, the runnable is dropped with a warning rather than queued.
        if (handler == null) {
            Logger.w(TAG, "Need prepare for run before using");
            return;
        }
        handler.post(r);
    }

    @AvailableAfterVersion("0.9.3")
    public static void runOnNewBackgroundThread(final Runnable r) {
        // Starts a new, unpooled thread for each call.
        new Thread() {
            @Override
            public void run() {
                r.run();
            }
        }.start();
    }

    @AvailableAfterVersion("0.9.4")
    public static void runOnThread(Runnable r, ThreadType type) {
        if (type == ThreadType.CurrentThread) {
            r.run();
        } else if (type == ThreadType.BackgroundThread) {
            runOnNewBackgroundThread(r);
        } else if (type == ThreadType.UiThread) {
            runOnUiThread(r);
        } else {
            // All three constants are handled above, so this branch is reached only when type is
            // null.
            Logger.w(TAG, "Thread type not support: " + type);
        }
    }

    private ThreadUtil() {

    }

    @AvailableAfterVersion("0.9.4")
    public enum ThreadType {
        CurrentThread,
        UiThread,
        BackgroundThread
    }
}
