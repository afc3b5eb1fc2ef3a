// Stand-in for the MoPub SDK: the log levels SdkConfiguration.Builder takes.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG,
        INFO
    }
}
