package com.dorveria.imagesearch.ads;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

/**
 * Load callback for the detail placement; it only reports status and schedules no retry.
 */
public class InterstitialUnityAdsDetail$2 implements IUnityAdsLoadListener {
    public final InterstitialUnityAdsDetail detail;

    public InterstitialUnityAdsDetail$2(InterstitialUnityAdsDetail detail) {
        this.detail = detail;
    }

    public void onUnityAdsAdLoaded(String placementId) {
        SearchUtils.updateInterstitialStatus("onUnityAdsAdLoaded: " + placementId);
    }

    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        // Status text is split across lines: placement, error name, then message.
        SearchUtils.updateInterstitialStatus("onUnityAdsFailedToLoad: " + placementId + '\n' + "Error=" + error.name() + '\n' + "Error Message= " + message);

    }
}
