/*
 * Listens to Unity Ads events for an interstitial placement, reporting each as a status line to
 * SearchUtils.updateInterstitialStatus. It reloads the placement on the main thread three seconds
 * after each finish and two seconds after the first error. Loads go through one Runnable so a
 * pending reload can be cancelled, and each load gets a LoadListener that only reports the load
 * outcome as status text.
 */
package com.dorveria.imagesearch.ads;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;
import com.unity3d.ads.IUnityAdsLoadListener;

public class InterstitialUnityAdsDetail implements IUnityAdsListener {
	public static InterstitialUnityAdsDetail INSTANCE;
	public boolean isReloaded = false;
	public static final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Placement id to load; while it is null no load happens.
	 */
	public String interstitialAdId;
	
	public final Runnable mRunnable = this::loadInterstitialAd;
	
	public final void loadInterstitialAd() {
		// Skips the load when the placement is already ready.
		if (interstitialAdId != null && !UnityAds.isReady(interstitialAdId)) {
			UnityAds.load(interstitialAdId, new LoadListener(this));
		}
	}
	
	@Override
	public void onUnityAdsReady(String placementId) {
		SearchUtils.updateInterstitialStatus("onUnityAdsReady: " + placementId);
	}
	
	@Override
	public void onUnityAdsStart(String placementId) {
		SearchUtils.updateInterstitialStatus("onUnityAdsStart: " + placementId);
	}
	
	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
		SearchUtils.updateInterstitialStatus("onUnityAdsFinish: " + placementId + " Result=" + result.name());
		//  reload interstitial after dismissing
		LogUtils.i("InterstitialUnityAdsDetail", "postDelayed load");
		mHandler.removeCallbacks(mRunnable);
		// Any pending reload is dropped first, so at most one is queued.
		mHandler.postDelayed(mRunnable, 3000);
	}
	
	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		SearchUtils.updateInterstitialStatus("onUnityAdsError: " + error.name() + " Message=" + message);
		// isReloaded is never reset here, so later errors only report status.
		if (!isReloaded) {  //  reload only one time
			isReloaded = true;
			LogUtils.i("InterstitialUnityAdsDetail", "postDelayed load");
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, 2000);
		}
	}

	public static class LoadListener implements IUnityAdsLoadListener {
		public final InterstitialUnityAdsDetail detail;

		public LoadListener(InterstitialUnityAdsDetail detail) {
			this.detail = detail;
		}

		public void onUnityAdsAdLoaded(String placementId) {
			SearchUtils.updateInterstitialStatus("onUnityAdsAdLoaded: " + placementId);
		}

		public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
			// The failure is reported with placement, error name and message on separate lines; no
			// retry is scheduled from here.
			SearchUtils.updateInterstitialStatus("onUnityAdsFailedToLoad: " + placementId + '\n' + "Error=" + error.name() + '\n' + "Error Message= " + message);

		}
	}
}
