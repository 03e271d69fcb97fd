/*
 * Stand-in for the Unity Ads SDK's com.unity3d.ads.UnityAds (rewarded video ads). No ad server is
 * reached: once initialized, one rewarded-video zone counts as filled and is announced ready on the
 * main thread. show() starts its ad; how the viewer ends it (watched, skipped, failed) is told with
 * finish(), which is not in the SDK: tests and the example call it in the viewer's place.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public final class UnityAds {
    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    private static final String TAG = "UnityAds";
    private static final String ZONE = "rewardedVideo";
    private static IUnityAdsListener listener;
    private static boolean ready;
    private static boolean showing;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        ready = false;
        showing = false;
        Log.i(TAG, "initialize " + gameId);
        new Handler(activity.getMainLooper()).post(() -> {
            ready = true;
            listener.onUnityAdsReady(ZONE);
        });
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady() {
        return ready && !showing;
    }

    public static void show(Activity activity) {
        if (!isReady()) {
            listener.onUnityAdsError(ready ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED, "no ad to show");
            return;
        }
        showing = true;
        Log.i(TAG, "show " + ZONE);
        listener.onUnityAdsStart(ZONE);
    }

    /** The viewer's part: ends the ad being shown. */
    public static void finish(FinishState state) {
        if (!showing) {
            return;
        }
        showing = false;
        Log.i(TAG, "finish " + ZONE + " " + state);
        listener.onUnityAdsFinish(ZONE, state);
    }
}
