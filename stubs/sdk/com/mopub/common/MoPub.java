// Stand-in for the MoPub SDK: initializeSdk reports "ready" on the main thread and creates the consent manager; no ad server is reached.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static SdkConfiguration sdkConfiguration;
    private static PersonalInfoManager personalInfoManager;

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        synchronized (MoPub.class) {
            sdkConfiguration = configuration;
            if (personalInfoManager == null) {
                personalInfoManager = new PersonalInfoManager();
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationFinished();
                }
            });
        }
    }

    /**
     * Null until initializeSdk has been called, as the SDK has no consent manager before that.
     */
    public static synchronized PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    // Activity lifecycle hooks: the stand-in has no running ads to pause, resume or release.
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
