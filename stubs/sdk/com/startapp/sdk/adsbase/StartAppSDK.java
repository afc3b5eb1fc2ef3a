// Stand-in for the StartApp SDK: records the app id and the test-ads switch; reaches no ad server.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    private static volatile String appId;
    private static volatile boolean testAdsEnabled;

    public static void init(Context context, String applicationId) {
        appId = applicationId;
    }

    public static void setTestAdsEnabled(boolean enabled) {
        testAdsEnabled = enabled;
    }
}
