// Stand-in for the MoPub SDK: the app-open report has no server to go to, so it is only logged.
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

public class MoPubConversionTracker {
    private final Context context;

    public MoPubConversionTracker(Context context) {
        this.context = context;
    }

    public void reportAppOpen() {
        Log.i("MoPubConversionTracker", "app open of " + context.getPackageName() + " (not sent: no ad server)");
    }
}
