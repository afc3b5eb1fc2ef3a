/*
 * Listens to the search-by-image MoPub interstitial, reloading it two seconds after the first
 * failure and 300 ms after each dismissal through one main-thread Runnable. getInstance creates
 * the shared instance on first use. On dismissal it first tells the optional close listener, then
 * schedules the reload.
 */
package com.dorveria.imagesearch.ads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

public class InterstitialMoPubSearchByImage implements MoPubInterstitial.InterstitialAdListener {
	public static InterstitialMoPubSearchByImage INSTANCE;
	public boolean isReloaded = false;
	
	public static Handler mHandler = new Handler(Looper.getMainLooper());
	public MoPubInterstitial interstitialAd;
	public InterstitialUtils$AdCloseListener mAdCloseListener;
	/**
	 * Lazily creates the single instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static InterstitialMoPubSearchByImage getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new InterstitialMoPubSearchByImage();
		}
		return INSTANCE;
	}
	public final void loadInterstitialAd() {
			LogUtils.i("InterstitialMoPubSearchByImage", "Loading Ad");
			// Nothing is loaded while the ad is unset or already ready.
			if (interstitialAd != null && !interstitialAd.isReady()) {
				interstitialAd.load();
			}
	}
	public final Runnable mRunnable = this::loadInterstitialAd;
	
	
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		//  when loaded then cancel the Runnable
		mHandler.removeCallbacks(mRunnable);
		
	}
	
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		LogUtils.e("InterstitialMoPubSearchByImage", "onInterstitialFailed: " + errorCode.name());
		// isReloaded is never reset here, so only the first failure schedules a retry.
		if (!isReloaded) {  //  reload only one time
			isReloaded = true;
			LogUtils.i("InterstitialMoPubSearchByImage", "postDelayed load");
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, 2000);
		}
	}
	
	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		LogUtils.i("InterstitialMoPubSearchByImage", "onInterstitialShown");
	}
	
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		LogUtils.i("InterstitialMoPubSearchByImage", "onInterstitialClicked");
	}
	
	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		LogUtils.i("InterstitialMoPubSearchByImage", "onInterstitialDismissed");
		// The close listener may be null; it is told before the reload is queued.
		if(mAdCloseListener!=null)
		{
			mAdCloseListener.onAdClosed();
		}
		//  reload interstitial after dismissing
		LogUtils.i("InterstitialMoPubSearchByImage", "postDelayed load");
		// Removing first keeps at most one reload pending.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 300);
	}
}
