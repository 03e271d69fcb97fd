/*
 * Stand-in for the Unity Ads SDK's com.unity3d.ads.UnityAds (rewarded video ads). No ad server is
 * reached: once initialized, one rewarded-video zone counts as filled and is announced ready on the
 * main thread. show() starts its ad; the ad's end (watched, skipped, failed) reaches the listener's
 * onUnityAdsFinish from whoever plays the viewer's part.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public final class UnityAds {
    public enum UnityAdsError { NOT_INITIALIZED }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    private static final String TAG = "UnityAds";
    private static final String ZONE = "rewardedVideo";
    private static IUnityAdsListener listener;
    private static boolean ready;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        ready = false;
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
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) {
            listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "no ad to show");
            return;
        }
        Log.i(TAG, "show " + ZONE);
        listener.onUnityAdsStart(ZONE);
    }
}
