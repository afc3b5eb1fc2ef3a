// Stand-in for the MoPub SDK: the callback MoPub.initializeSdk makes once the SDK is ready.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
