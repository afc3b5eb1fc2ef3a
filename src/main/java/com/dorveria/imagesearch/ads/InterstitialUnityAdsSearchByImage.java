/*
 * Listens to Unity Ads events for the search-by-image interstitial, passing each as a status line
 * to SearchUtils.updateInterstitialStatus. When an ad finishes it tells the optional close
 * listener and reloads after three seconds; the first error reloads after two. getInstance lazily
 * creates the shared instance, and every reload goes through one main-thread Runnable so a pending
 * one can be cancelled.
 */
package com.dorveria.imagesearch.ads;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

public class InterstitialUnityAdsSearchByImage implements IUnityAdsListener {
	public static InterstitialUnityAdsSearchByImage INSTANCE;
	public boolean isReloaded = false;
	public static final Handler mHandler = new Handler(Looper.getMainLooper());
	public String interstitialAdId;
	public InterstitialUtils$AdCloseListener mAdCloseListener;
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static InterstitialUnityAdsSearchByImage getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new InterstitialUnityAdsSearchByImage();
		}
		return INSTANCE;
	}
	
	public final Runnable mRunnable =this::loadInterstitialAd;
	
	public final void loadInterstitialAd() {
		LogUtils.i("InterstitialUnityAdsSearchByImage", "Loading Ad…");
		
		// No load happens while the placement id is unset or the placement is already ready.
		if (interstitialAdId != null && !UnityAds.isReady(interstitialAdId)) {
			
			UnityAds.load(interstitialAdId, new IUnityAdsLoadListener() {
				@Override
				public void onUnityAdsAdLoaded(String placementId) {
					SearchUtils.updateInterstitialStatus("onUnityAdsAdLoaded: " + placementId);
				}
				
				@Override
				public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
					// Only the placement is reported here; the error and message are dropped and
					// no retry is scheduled.
					SearchUtils.updateInterstitialStatus("onUnityAdsFailedToLoad: " + placementId);
				}
			});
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
		if(mAdCloseListener!=null)
		{
			mAdCloseListener.onAdClosed();
		}
		LogUtils.i("InterstitialUnityAdsSearchByImage", "postDelayed load");
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 3000);
	}
	
	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		SearchUtils.updateInterstitialStatus("onUnityAdsError: " + error.name() + " Message=" + message);
		// isReloaded is never reset here, so only the first error schedules a reload.
		if (!isReloaded) {  //  reload only one time
			isReloaded = true;
			LogUtils.i("InterstitialUnityAdsSearchByImage", "postDelayed load");
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, 2000);
		}
	}
}
