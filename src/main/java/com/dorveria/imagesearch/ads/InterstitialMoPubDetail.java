/*
 * Listens to a MoPub interstitial and reloads it on the main thread: two seconds after the first
 * failure and 300 ms after each dismissal. Every reload goes through the same Runnable, and the
 * load is skipped if the ad is missing or already ready.
 */
package com.dorveria.imagesearch.ads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

public class InterstitialMoPubDetail implements MoPubInterstitial.InterstitialAdListener {
	public static InterstitialMoPubDetail INSTANCE;
	/**
	 * Never reset in this class, so only one failure per instance schedules a retry.
	 */
	public boolean isReloaded = false;
	/**
	 * Static, so all instances post to one main-thread Handler.
	 */
	public static final Handler mHandler = new Handler(Looper.getMainLooper());
	public MoPubInterstitial interstitialAd;
	
	
	/**
	 * A single Runnable object, so removeCallbacks cancels any pending reload before a new one is
	 * posted and at most one is queued.
	 */
	public final Runnable mRunnable = this::loadInterstitialAd;
	
	public final void loadInterstitialAd() {
		if (interstitialAd != null && !interstitialAd.isReady()) {
			interstitialAd.load();
		}
	}
	
	
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		//  when loaded then cancel the Runnable
		mHandler.removeCallbacks(mRunnable);
		
	}
	
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		LogUtils.e("InterstitialMoPubDetail", "onInterstitialFailed: " + errorCode.name());
		if (!isReloaded) {  //  reload only one time
			isReloaded = true;
			LogUtils.i("InterstitialMoPubDetail", "postDelayed load");
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, 2000);
		}
	}
	
	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		LogUtils.i("InterstitialMoPubDetail", "onInterstitialShown");
	}
	
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		LogUtils.i("InterstitialMoPubDetail", "onInterstitialClicked");
	}
	
	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		LogUtils.i("InterstitialMoPubDetail", "onInterstitialDismissed");
		//  reload interstitial after dismissing
		LogUtils.i("InterstitialMoPubDetail", "postDelayed load");
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 300);
	}
}
