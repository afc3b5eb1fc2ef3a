/*
 * Static wrappers over android.util.Log; of these methods only instanceRecordException also
 * reports to Crashlytics, so the two exception overloads log to logcat alone.
 */
package com.dorveria.imagesearch.imagesearchman.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's logger: log lines go to logcat, recorded exceptions also to Crashlytics.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void exception(String tag, Throwable t) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void exception(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void instanceRecordException(Throwable t) {
        Log.e("App", String.valueOf(t.getMessage()), t);
        // Crashlytics sends this as a non-fatal report.
        FirebaseCrashlytics.getInstance().recordException(t);
    }
}
