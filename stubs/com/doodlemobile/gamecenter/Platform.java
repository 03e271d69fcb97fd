/*
 * Stand-in for the DoodleMobile game-center SDK's com.doodlemobile.gamecenter.Platform
 * (cross-promotion feature view, full screens, more games). Nothing is drawn: its handler logs each
 * code it gets (tag "Platform") and keeps the small full screen's state; closing that screen tells
 * the close listener. No game-center server is reached: the device clock answers the server-time
 * request.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public final class Platform {
    private static final String TAG = "Platform";
    private static Activity activity;
    private static Handler handler;
    private static Resources.FullScreenCloseListener closeListener;
    private static Resources.InAppBillingStartConsumeListener consumeListener;
    private static boolean fullScreenSmallShowing;

    private Platform() {
    }

    public static void onCreate(Activity act, Resources.FullScreenCloseListener close,
                                final Resources.GetServerTimeListener serverTime,
                                Resources.InAppBillingStartConsumeListener consume) {
        activity = act;
        closeListener = close;
        consumeListener = consume;
        fullScreenSmallShowing = false;
        handler = new Handler(act.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg);
            }
        };
        handler.post(() -> serverTime.onServerTimeRecived(System.currentTimeMillis()));
    }

    private static void handle(Message msg) {
        Log.i(TAG, "code " + msg.what + (msg.obj == null ? "" : " " + msg.obj));
        if ((msg.what == 9 || msg.what == 17) && isFullScreenSmallIsReady()) {
            fullScreenSmallShowing = true;
        } else if (msg.what == 16 && fullScreenSmallShowing) {
            fullScreenSmallShowing = false;
            closeListener.onFullSCreenClosed();
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Handler getHandler(Context context) {
        return handler;
    }

    public static Resources.InAppBillingStartConsumeListener getInAppBillingStartConsumeListener() {
        return consumeListener;
    }

    /** The small full screen is the only full screen shown here. */
    public static boolean isFullScreenShowing() {
        return fullScreenSmallShowing;
    }

    public static boolean isFullScreenSmallShowing() {
        return fullScreenSmallShowing;
    }

    public static boolean isFullScreenSmallIsReady() {
        return activity != null && !fullScreenSmallShowing;
    }

    public static void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        activity = null;
        consumeListener = null;
        fullScreenSmallShowing = false;
        Log.i(TAG, "destroyed");
    }
}
