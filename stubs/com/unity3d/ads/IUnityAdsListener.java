/*
 * Stand-in for the Unity Ads SDK's com.unity3d.ads.IUnityAdsListener: the callbacks of the ad
 * service.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String zoneId);

    void onUnityAdsStart(String zoneId);

    void onUnityAdsFinish(String zoneId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
