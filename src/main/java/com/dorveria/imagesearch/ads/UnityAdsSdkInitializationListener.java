/*
 * Sets up Unity Ads once its SDK reports that initialization finished. It creates a dynamically
 * sized banner, adds it centered to the activity's ad container and loads it, then registers and
 * loads the detail and search-by-image interstitials. The listener passed in must be a
 * MainActivity, because it is cast to one. A failed initialization only logs the error name and
 * message, so no ads are created in that case.
 */
package com.dorveria.imagesearch.ads;

import android.widget.RelativeLayout;

import com.dorveria.imagesearch.MainActivity;
import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.control.UtilsControl;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

public final class UnityAdsSdkInitializationListener implements IUnityAdsInitializationListener {
    private final UnityAdsInitializationListener listener;

    public UnityAdsSdkInitializationListener(UnityAdsInitializationListener initializationListener) {
        this.listener = initializationListener;
    }

    @Override
    public void onInitializationComplete() {
        LogUtils.i("UnityAdsControl", "UnityAds SDK Initialization completed correctly.");

        // Banner
        MainActivity activity =(MainActivity) listener;
        LogUtils.i("MainActivity", "UnityAds SDK Initialization Success");
        String adUnitId = activity.getString(R.string.unityads_banner);
        // The view's size comes from UnityBannerSize.getDynamicSize, while its slot in the
        // container gets a fixed height from getAdSizeHeight.
        BannerView bannerView = new BannerView(activity, adUnitId, UnityBannerSize.getDynamicSize(activity));
        bannerView.setListener(new UnityAdsBannerViewListener());
        activity.banner_view = bannerView;
        int adSizeHeight = SearchUtils.getAdSizeHeight(activity);
        // Full width, with the height converted from dp to pixels; for example, 50 dp on a display
        // with density 2.0 gives 100 px.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        UtilsControl.convertDpToPx(adSizeHeight, activity.getResources().getDisplayMetrics()));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        activity.binding.adContainer.addView(activity.banner_view, params);
        // Then load the banner ad
        ((BannerView) activity.banner_view).load();

        // Interstitial Detail
        String unityAdsInterstitialDetail = activity.getString(R.string.unityads_interstitial_detail);
        // Created on first use, then given its ad unit ID before it is registered with UnityAds
        // and asked to load.
        if (InterstitialUnityAdsDetail.INSTANCE == null) {
            InterstitialUnityAdsDetail.INSTANCE = new InterstitialUnityAdsDetail();
        }
        InterstitialUnityAdsDetail interstitialDetail = InterstitialUnityAdsDetail.INSTANCE;
        interstitialDetail.interstitialAdId = unityAdsInterstitialDetail;
        // Registered before loading, so this instance receives the load callbacks.
        UnityAds.addListener(interstitialDetail);
        interstitialDetail.loadInterstitialAd();

        // Interstitial Search by Image
        String unityAdsInterstitialImage = activity.getString(R.string.unityads_interstitial_search_by_image);
        // The second interstitial follows the same order: set the ad unit ID, register the
        // listener, then load.
        InterstitialUnityAdsSearchByImage interstitialSearchByImage = InterstitialUnityAdsSearchByImage.getInstance();
        interstitialSearchByImage.interstitialAdId = unityAdsInterstitialImage;
        UnityAds.addListener(interstitialSearchByImage);
        interstitialSearchByImage.loadInterstitialAd();
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        // The log line reads "[ " plus the error name plus " ] =>", followed by the SDK's message.
        LogUtils.e("UnityAdsControl",
                "UnityAds SDK Initialization failed: "
                        + "[ "
                        + error.name()
                        + " ] =>"
                        + message);
    }
}
