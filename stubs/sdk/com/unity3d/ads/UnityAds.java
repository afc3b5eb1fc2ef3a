// Stand-in for the Unity Ads SDK: initialisation completes on the main thread; with no ad server every load fails with NO_FILL and no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityAds {
    private static final List<IUnityAdsListener> listeners = new CopyOnWriteArrayList<>();
    private static boolean debugMode;
    private static String gameId;
    private static boolean testMode;
    private static boolean initialized;

    public enum UnityAdsInitializationError {
        INTERNAL_ERROR
    }

    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * The context and enablePerPlacementLoad are ignored, and initialisation always completes and
     * never reports a failure.
     */
    public static void initialize(Context context, String gameIdentifier, boolean test, boolean enablePerPlacementLoad,
                                  final IUnityAdsInitializationListener listener) {
        gameId = gameIdentifier;
        testMode = test;
        initialized = true;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationComplete();
                }
            });
        }
    }

    /**
     * Listeners are stored but never called here, while the real SDK reports readiness, starts,
     * finishes and errors to them.
     */
    public static void addListener(IUnityAdsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * No placement is ever loaded.
     */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement " + placementId);
                }
            });
        }
    }

    /**
     * Nothing is loaded, so nothing is shown.
     */
    public static void show(Activity activity, String placementId) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
