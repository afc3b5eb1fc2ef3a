/*
 * Asks the MoPub interstitial held by an InterstitialMoPubDetail to load when run. It logs first,
 * then skips the request if the detail holds no interstitial or if the ad is already ready.
 */
package app.ads.loader;

import com.dorveria.imagesearch.ads.InterstitialMoPubDetail;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.mopub.mobileads.MoPubInterstitial;

public final class MoPubLoadRunnable
implements Runnable {
    public final InterstitialMoPubDetail ad;
    @Override
    public final void run() {
        InterstitialMoPubDetail ad = this.ad;
        LogUtils.i("InterstitialMoPubDetail", "Loading Ad");
        MoPubInterstitial moPubInterstitial = ad.interstitialAd;
        // A ready ad is not asked to load again, and a null interstitial means there is nothing to
        // load.
        if (moPubInterstitial != null && !moPubInterstitial.isReady()) {
            // This reads through the field again, which is the same object as the local ad above.
            this.ad.interstitialAd.load();
        }
    }

    public MoPubLoadRunnable(InterstitialMoPubDetail interstitialMoPubDetail) {
        this.ad = interstitialMoPubDetail;
    }
}
