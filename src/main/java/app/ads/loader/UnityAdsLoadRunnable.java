/*
 * Starts a Unity Ads interstitial load for the placement id stored in an
 * InterstitialUnityAdsDetail. A LoadListener built around that same detail object receives the
 * outcome.
 */
package app.ads.loader;

import com.dorveria.imagesearch.ads.InterstitialUnityAdsDetail;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.unity3d.ads.UnityAds;

public final class UnityAdsLoadRunnable
implements Runnable {
    public final InterstitialUnityAdsDetail ad;
    @Override
    public final void run() {
        InterstitialUnityAdsDetail ad = this.ad;
        LogUtils.i("InterstitialUnityAdsDetail", "Loading Ad\u2026");
        String interstitialAdId = ad.interstitialAdId;
        // Without an id, no load is started, although the log message has already been written.
        if (interstitialAdId != null) {
            // Each run creates a new listener, so running this repeatedly issues separate load
            // requests.
            UnityAds.load(interstitialAdId, new InterstitialUnityAdsDetail.LoadListener(ad));
        }
    }

    public UnityAdsLoadRunnable(InterstitialUnityAdsDetail interstitialUnityAdsDetail) {
        this.ad = interstitialUnityAdsDetail;
    }
}
