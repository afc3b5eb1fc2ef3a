// Stand-in for Firebase Crashlytics: keeps the collection switch and, while it is on, the recorded exceptions in memory; nothing is sent.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private final List<Throwable> recordedExceptions = new ArrayList<>();
    private boolean crashlyticsCollectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        crashlyticsCollectionEnabled = enabled;
    }

    public synchronized void recordException(Throwable throwable) {
        if (crashlyticsCollectionEnabled) {
            recordedExceptions.add(throwable);
        }
    }

    /**
     * Stand-in only (not in the SDK): the exceptions recorded so far, oldest first, for tests.
     */
    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(recordedExceptions);
    }
}
