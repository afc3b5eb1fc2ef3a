/*
 * Sets up every MoPub-mediated ad once the SDK reports it is ready. It loads the consent dialog if
 * needed, reports an app open, builds and loads the banner, creates and loads the two
 * interstitials, and finally starts the AppLovin and StartApp SDKs. The listener passed in must be
 * a MainActivity, because it is cast to one to reach its binding and banner_view field. In testing
 * builds, test device IDs for AppLovin, StartApp and Google are set before the banner loads.
 */
package com.dorveria.imagesearch.ads;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.MainActivity;
import com.dorveria.imagesearch.R;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.startapp.sdk.adsbase.StartAppSDK;

import com.dorveria.imagesearch.ads.MoPubControl.initializationListener;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.util.ArrayList;
import java.util.List;

public final class MoPubSdkInitializationListener implements SdkInitializationListener {
    /**
     * Application context, used for conversion tracking and to start the other ad SDKs.
     */
    private final Context appContext;
    /**
     * Kept only so it can be cast to MainActivity later; any other implementation makes
     * onInitializationFinished throw a ClassCastException.
     */
    private final initializationListener listener;

    public MoPubSdkInitializationListener(Context context, initializationListener initializationListener) {
        this.appContext = context;
        this.listener = initializationListener;
    }



        @Override
        public void onInitializationFinished() {
            // SDK initialization is complete, so you can safely make ad requests.
            LogUtils.i("MoPubControl", "SDK initialized.");

            // Consent
            if (MoPubControl.mPersonalInfoManager != null && MoPubControl.mPersonalInfoManager.shouldShowConsentDialog()) {
                // The dialog listener shows the dialog as soon as loading completes.
                MoPubControl.mPersonalInfoManager.loadConsentDialog(
                        new MoPubConsentDialogListener());
            }

            // Report app open
            new MoPubConversionTracker(appContext).reportAppOpen();

            // Banner init and show
            MainActivity activity =(MainActivity) listener;
            // The size comes from SearchUtils.getAdSizeHeight, the same value the Unity Ads banner
            // uses for its container height.
            String adUnit_Banner = activity.getString(R.string.mopub_mediation_banner);
            MoPubView moPubBannerView = new MoPubView(activity);
            moPubBannerView.setAdSize(MoPubView.MoPubAdSize.valueOf(SearchUtils.getAdSizeHeight(activity)));
            moPubBannerView.setBannerAdListener(new MoPubBannerListener());
            moPubBannerView.setAdUnitId(adUnit_Banner);
            LogUtils.i("MoPubControl", "Adding Banner to layout");
            // Stored on the activity before loading, so the activity keeps a reference to the same
            // view it adds to its ad container.
            activity.banner_view = moPubBannerView;
            activity.binding.adContainer.addView(moPubBannerView);

            // Test devices
            if (App.GLOBAL_TESTING) {
                // Test IDs are read from string resources and handed to AppLovin's settings.
                Context context = activity.getApplicationContext();
                // for applovin
                List<String> listTestADId = new ArrayList<>();
                listTestADId.add(
                        context.getString(R.string.google_advertising_id_s5));
                listTestADId.add(
                        context.getString(R.string.google_advertising_id_a41));
                listTestADId.add(
                        context.getString(
                                R.string.google_advertising_id_emulator_lg_l3));
                AppLovinSdk.getInstance(context)
                        .getSettings()
                        .setTestDeviceAdvertisingIds(listTestADId);
                // for startapp
                if (App.GLOBAL_TESTING) {
                    StartAppSDK.setTestAdsEnabled(App.GLOBAL_TESTING); // enable test mode
                }

                // Test devices for Google
                    MoPubControl.loadGoogle(moPubBannerView);
            }
            // Loaded after the test-device extras are set, so a testing build asks for test ads.
            moPubBannerView.loadAd();

            // Init Interstitial Detail
            String adUnit_Interstitial_Detail =
                    activity.getString(R.string.mopub_mediation_interstitial_detail);
            // Created on first use and then reused, so a second initialization puts a new
            // interstitial ad on the same listener instance.
            if (InterstitialMoPubDetail.INSTANCE == null) {
                InterstitialMoPubDetail.INSTANCE = new InterstitialMoPubDetail();
            }
            InterstitialMoPubDetail interstitialDetail = InterstitialMoPubDetail.INSTANCE;
            // The test extras and the listener are set before load(), so the listener receives
            // that load's result.
            interstitialDetail.interstitialAd = new MoPubInterstitial(activity, adUnit_Interstitial_Detail);
            MoPubControl.loadGoogle(interstitialDetail.interstitialAd);
            interstitialDetail.interstitialAd.setInterstitialAdListener(interstitialDetail);
            interstitialDetail.interstitialAd.load();

            // Init Interstitial Search By Image
            String adUnit_Interstitial_Search_By_Image =
                    activity.getString(R.string.mopub_mediation_interstitial_searchbyimage);
            // Unlike the detail ad, this singleton is obtained through getInstance instead of a
            // public field that is set lazily here.
            InterstitialMoPubSearchByImage interstitialSearchByImage = InterstitialMoPubSearchByImage.getInstance();
            interstitialSearchByImage.interstitialAd = new MoPubInterstitial(activity, adUnit_Interstitial_Search_By_Image);
            MoPubControl.loadGoogle(interstitialSearchByImage.interstitialAd);
            interstitialSearchByImage.interstitialAd.setInterstitialAdListener(interstitialSearchByImage);
            interstitialSearchByImage.interstitialAd.load();

            // AppLovin initialize
            AppLovinSdk.initializeSdk(appContext);

            StartAppSDK.init(appContext, "YOUR_APP_KEY");
        }
    }
