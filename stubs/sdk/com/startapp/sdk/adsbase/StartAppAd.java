// Stand-in for the StartApp SDK: records that the splash and automatic interstitials are switched off; shows nothing.
package com.startapp.sdk.adsbase;

public class StartAppAd {
    private static volatile boolean splashEnabled = true;
    private static volatile boolean autoInterstitialEnabled = true;

    public static void disableSplash() {
        splashEnabled = false;
    }

    public static void disableAutoInterstitial() {
        autoInterstitialEnabled = false;
    }
}
