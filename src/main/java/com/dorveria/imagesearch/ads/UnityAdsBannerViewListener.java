/*
 * Listens to a Unity Ads banner and reports each event through
 * SearchUtils.updateInterstitialStatus. After a failed load it retries once, five seconds later.
 * The retry is posted on a main-thread Handler and reloads the banner saved in the banner field,
 * and isReloaded stops later failures from scheduling more retries.
 */
package com.dorveria.imagesearch.ads;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

public class UnityAdsBannerViewListener implements BannerView.IListener {
    /**
     * Static, so all listener instances share one main-looper handler, while each instance removes
     * and posts only its own runnable.
     */
    public static final Handler mHandler = new Handler(Looper.getMainLooper());
    public final Runnable mRunnable =
            new Runnable() {
                @Override
                public void run() {
                    if (banner != null) {
                        banner.load();
                    }
                }
            };

    public BannerView banner;
    /**
     * Never reset, so each listener retries at most once, even when the retried load succeeds and
     * a later load fails.
     */
    public boolean isReloaded = false;

    public UnityAdsBannerViewListener() {
    }

    @Override
    public void onBannerLoaded(BannerView bannerAdView) {
        SearchUtils.updateInterstitialStatus("onBannerLoaded");
    }

    @Override
    public void onBannerClick(BannerView bannerAdView) {
        SearchUtils.updateInterstitialStatus( "onBannerClick");
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo bannerErrorInfo) {
        SearchUtils.updateInterstitialStatus("onBannerFailedToLoad:\n"
                + "Error Code= "
                + bannerErrorInfo.errorCode
                + " Error Message= "
                + bannerErrorInfo.errorMessage);

        // Retry loading the failed banner once, after a delay
        if (!isReloaded) {
            isReloaded = true;
            LogUtils.i("UnityAdsBannerManager", "postDelayed load");
            banner = bannerAdView;
            // Removing the runnable first leaves at most one pending retry, which runs after 5000
            // ms.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 5000);
        }
    }

    @Override
    public void onBannerLeftApplication(BannerView bannerAdView) {
        SearchUtils.updateInterstitialStatus( "onBannerLeftApplication");
    }
}
